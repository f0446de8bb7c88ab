/*
 * Builds a signed Alipay app-payment order string and hands it to the Alipay SDK. The constructor
 * fixes every request parameter in a key-sorted map, including a timestamp taken at construction.
 * payV2 then runs orderInfo and PayTask on a new thread and posts the outcome to the registered
 * PayCallback on the UI thread.
 */
package cc.pelvevia.novel.pay.ali;

import android.app.Activity;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** An Alipay order signed RSA2 with the order's key, paid by PayTask off the main thread: 9000 is success. */
public class AliPayBuilder2 {

    private final Activity activity;
    private final String privateKey;
    /**
     * A TreeMap keeps the keys in ascending order, which is the order orderInfo joins them in for
     * signing.
     */
    private final Map<String, String> params = new TreeMap<>();
    private PayCallback payCallback;

    public AliPayBuilder2(Activity activity, String partner, String appId, String price, String subject,
                          String orderId, String notifyUrl, String privateKey) {
        this.activity = activity;
        this.privateKey = privateKey;
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", orderId);
        biz.addProperty("total_amount", price);
        biz.addProperty("subject", subject);
        biz.addProperty("seller_id", partner);
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        params.put("app_id", appId);
        params.put("biz_content", biz.toString());
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("notify_url", notifyUrl);
        params.put("sign_type", "RSA2");
        // Stamped once here, so a builder used later still carries its construction time.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("version", "1.0");
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void payV2() {
        new Thread(() -> {
            boolean paid;
            try {
                // PayTask.payV2 blocks until the payment flow ends, which is why this runs on a
                // separate thread.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo(), true);
                paid = "9000".equals(result.get("resultStatus"));
            } catch (Exception e) {
                paid = false;
            }
            // Copied into an effectively final local so the UI-thread lambda can read it.
            boolean success = paid;
            activity.runOnUiThread(() -> {
                // The callback is read at delivery time, so one set after payV2 starts is still
                // used.
                if (payCallback == null) return;
                if (success) payCallback.onSuccess();
                else payCallback.onFailed();
            });
        }).start();
    }

    private String orderInfo() throws Exception {
        StringBuilder content = new StringBuilder();
        StringBuilder order = new StringBuilder();
        // Two strings are built side by side: content holds the raw values and is what gets
        // signed, while order holds the URL-encoded values and is what gets sent.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (content.length() > 0) {
                content.append('&');
                order.append('&');
            }
            content.append(entry.getKey()).append('=').append(entry.getValue());
            order.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        Signature signature = Signature.getInstance("SHA256withRSA");
        // privateKey must be Base64 text of a PKCS#8-encoded RSA private key.
        signature.initSign(KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
        signature.update(content.toString().getBytes("UTF-8"));
        String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        // The signature is URL-encoded as well, since Base64 output can contain '+', '/' and '='.
        return order + "&sign=" + URLEncoder.encode(sign, "UTF-8");
    }
}
