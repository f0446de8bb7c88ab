/*
 * Checks that AliPayBuilder2.payV2 maps the payment outcome onto PayCallback: with a freshly
 * generated 2048-bit RSA private key in Base64, status 9000 ends in onSuccess and 6001 in
 * onFailed, and a key that cannot be parsed ends in onFailed even with 9000.
 */
package cc.pelvevia.novel.pay.ali;

import android.app.Activity;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPairGenerator;

import static org.junit.Assert.assertEquals;
import static server.TestServer.until;

@RunWith(RobolectricTestRunner.class)
public class AliPayBuilder2Test {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Sets the status PayTask will return, runs one payment and waits for either callback; the
     * finally block puts the status back to 6001 so later payments see 6001 again.
     */
    private String pay(String key, String status) {
        PayTask.setResultStatus(status);
        try {
            String[] outcome = new String[1];
            AliPayBuilder2 builder = new AliPayBuilder2(activity, "2088", "2021", "6", "charge", "CZ1", "http://api.example/notify", key);
            builder.setPayCallback(new PayCallback() {
                @Override
                public void onSuccess() {
                    outcome[0] = "success";
                }

                @Override
                public void onFailed() {
                    outcome[0] = "failed";
                }
            });
            builder.payV2();
            until(() -> outcome[0] != null);
            return outcome[0];
        } finally {
            PayTask.setResultStatus("6001");
        }
    }

    @Test
    public void resultStatusMapsToTheCallback() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        String key = Base64.encodeToString(generator.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP);
        assertEquals("success", pay(key, "9000"));
        assertEquals("failed", pay(key, "6001"));
        assertEquals("failed", pay("not a key", "9000"));
    }
}
