/*
 * Robolectric tests of the charge screen against the stub server. Each run opens the screen for a
 * logged-in user and taps the first coin option. It reads which pay methods the dialog shows, then
 * taps one of them. The server's "mypay_switch" flag in the charge area is changed around the
 * first open only, so the two screens offer different method sets.
 */
package cc.pelvevia.novel.ui.activity.my;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import cc.pelvevia.novel.AppRun;
import cc.pelvevia.novel.R;
import server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.until;

@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {

    /** A logged-in user with 1234 coins on the charge screen, its options loaded. */
    private static ChargeActivity open() {
        AppRun.login(1234);
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        // The options load in the background, so this waits until the fourth option's view holder
        // exists.
        until(() -> activity.rv_coin.findViewHolderForAdapterPosition(3) != null);
        // The balance shows with a grouping separator, so 1234 coins read as "1,234".
        assertEquals("1,234", activity.coin.getText().toString());
        return activity;
    }

    /** Taps the first option, then the pay dialog's button; returns the methods offered (1 = shown). */
    private static String pay(ChargeActivity activity, int button) {
        activity.rv_coin.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String offered = "";
        // Builds one digit per method in the order WeChat, Alipay, web, so "110" means web is
        // hidden.
        for (int id : new int[]{R.id.pay_wx, R.id.pay_ali, R.id.pay_web}) {
            offered += dialog.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0";
        }
        // Clears old toasts so the caller's wait can only match a toast raised by this tap.
        ShadowToast.reset();
        dialog.findViewById(button).performClick();
        return offered;
    }

    @Test
    public void chargePaysThroughEachEnabledMethod() throws Exception {
        JsonObject charge = TestServer.get().db.area("charge");
        ChargeActivity activity;
        // The switch is "0" only while this screen is built. The finally block puts it back even
        // if open fails, so later opens see "1".
        charge.addProperty("mypay_switch", "0");
        try {
            activity = open();
        } finally {
            charge.addProperty("mypay_switch", "1");
        }
        // Calls pay(int) by reflection before any option is tapped, which takes the path that asks
        // for an amount.
        Method noOption = ChargeActivity.class.getDeclaredMethod("pay", int.class);
        noOption.setAccessible(true);
        noOption.invoke(activity, 1);
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

        // With the switch at "0" this screen offers WeChat and Alipay but not web.
        assertEquals("110", pay(activity, R.id.pay_wx));
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        pay(activity, R.id.pay_ali);
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // This second screen is opened after the switch is back at "1", so all three methods show.
        ChargeActivity web = open();
        assertEquals("111", pay(web, R.id.pay_web));
        // Web pay starts an activity whose data is the stub server's web pay page, with an order
        // id beginning "CZ".
        String page = until(() -> shadowOf(web).getNextStartedActivity()).getDataString();
        assertTrue(page.startsWith(TestServer.get().hostUrl() + "/pay/web?order_id=CZ"));
    }
}
