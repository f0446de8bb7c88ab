/*
 * Follows a first launch: the consent dialog's second link opens WebViewActivity with the user
 * terms URL from the cached config, cancel closes the dialog and a tap on the cover shows it
 * again, and confirm stores consent and leads to HomeActivity. By then the splash has cached two
 * channels and a recommend list of three entries in MMKV.
 */
package cc.pelvevia.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.until;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cc.pelvevia.novel.AppRun;
import cc.pelvevia.novel.Constants;
import cc.pelvevia.novel.R;
import cc.pelvevia.novel.bean.ConfigBean;
import cc.pelvevia.novel.ui.activity.my.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class NewSplashActivityTest {

    @Test
    public void firstLaunchAsksConsentThenCachesTheBookCityAndOpensHome() {
        NewSplashActivity splash = AppRun.launch();
        Dialog dialog = until(ShadowDialog::getLatestDialog);
        TextView message = dialog.findViewById(R.id.tv_message_message);
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[1].onClick(message);
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        MMKV mmkv = MMKV.defaultMMKV();
        assertEquals(mmkv.decodeParcelable("config", ConfigBean.class).getUser_terms(), page.getStringExtra("url"));

        dialog.findViewById(R.id.tv_message_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Without consent, a tap on the cover brings the dialog back instead of moving on.
        splash.findViewById(R.id.cover).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());

        again.findViewById(R.id.tv_message_confirm).performClick();
        assertTrue(mmkv.decodeBool(Constants.isAgree, false));
        AppRun.next(splash, HomeActivity.class);
        // These are read once home has started, so they check what the splash cached on its way
        // there.
        assertEquals(2, mmkv.decodeStringSet("channel").size());
        assertEquals(3, JsonParser.parseString(mmkv.decodeString("recommend")).getAsJsonObject()
                .getAsJsonArray("list").size());
    }
}
