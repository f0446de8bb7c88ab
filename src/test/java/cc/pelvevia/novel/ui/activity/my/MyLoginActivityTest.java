/*
 * Robolectric tests of password, SMS-code and third-party login against the stub server's user
 * table. Each successful path finishes the login activity and is checked by assertLoggedIn. That
 * check compares the token, uid and stored user bean in MMKV with the server's record for the
 * phone. smsCode reads the code the server stored for a phone and purpose, and the register tests
 * reuse it.
 */
package cc.pelvevia.novel.ui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.until;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jiusen.widget.view.CountdownView;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cc.pelvevia.novel.R;
import cc.pelvevia.novel.bean.UserBean;
import server.StubServer;
import server.TestServer;
import server.UserApi;

@RunWith(RobolectricTestRunner.class)
public class MyLoginActivityTest {

    /**
     * The shared stub server; its db holds the user records that logins are checked against.
     */
    private final StubServer server = TestServer.get();

    private void assertLoggedIn(String phone) {
        JsonObject user = server.db.userBy("phone", phone);
        String id = user.get("id").getAsString();
        MMKV mmkv = MMKV.defaultMMKV();
        // The stored token is the server's access token with a "Bearer " prefix.
        assertEquals("Bearer " + user.get("access_token").getAsString(), mmkv.decodeString("token"));
        assertEquals(id, mmkv.decodeString("uid"));
        // The cached user bean must belong to the same user as the stored uid.
        assertEquals(id, mmkv.decodeParcelable("userInfo", UserBean.class).getId());
    }

    @Test
    public void passwordLogin() {
        ActivityController<MyLoginActivity> controller = Robolectric.buildActivity(MyLoginActivity.class).setup();
        MyLoginActivity activity = controller.get();
        EditText phone = activity.findViewById(R.id.et_phone);
        EditText password = activity.findViewById(R.id.et_psw);
        View login = activity.findViewById(R.id.btn_login);
        phone.setText("13800000002");
        password.setText("12345");
        // With a five-character password the button stays disabled; six characters enable it.
        assertFalse(login.isEnabled());
        password.setText("654321");
        assertTrue(login.isEnabled());
        login.performClick();
        // A wrong password still reaches the server, which answers with this error toast.
        until(() -> "Wrong phone number or password".equals(ShadowToast.getTextOfLatestToast()));

        password.setText("123456");
        login.performClick();
        // A successful login finishes the activity, so the test waits on isFinishing.
        until(activity::isFinishing);
        assertLoggedIn("13800000002");
        // After destroy the activity must no longer be subscribed on the default EventBus.
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void smsCodeLoginWithCountdown() {
        MyLoginActivity activity = Robolectric.setupActivity(MyLoginActivity.class);
        // Switches the screen to SMS-code login, which shows the countdown and code field.
        activity.findViewById(R.id.login_code).performClick();
        EditText phone = activity.findViewById(R.id.et_phone);
        CountdownView countdown = activity.findViewById(R.id.cv_countdown);
        View login = activity.findViewById(R.id.btn_login);
        // Ten digits are rejected before any code is sent, with the phone-format toast.
        phone.setText("1380000000");
        countdown.performClick();
        assertEquals(activity.getString(R.string.common_phone_input_error), ShadowToast.getTextOfLatestToast());

        phone.setText("13800000003");
        countdown.performClick();
        // A valid number starts the countdown.
        assertTrue(countdown.isTiming);
        ((EditText) activity.findViewById(R.id.et_code)).setText(smsCode("13800000003", "quick_login"));
        assertTrue(login.isEnabled());
        login.performClick();
        until(activity::isFinishing);
        assertLoggedIn("13800000003");

        // Moves the main looper's clock past 60 seconds so the countdown runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(countdown.isTiming);
    }

    static String smsCode(String phone, String type) {
        // Polls the stub server's database for the code it issued to the phone for this purpose,
        // such as "quick_login" or "bind".
        return until(() -> UserApi.smsCode(TestServer.get().db, phone, type));
    }

    /** Taps the login button at the position once the config's buttons show. */
    private static MyLoginActivity tapThirdParty(int position) {
        MyLoginActivity activity = Robolectric.setupActivity(MyLoginActivity.class);
        RecyclerView modes = activity.findViewById(R.id.rv_login_mode);
        // The login-mode buttons come from a config request, so this waits until both are laid
        // out.
        until(() -> modes.getChildCount() == 2);
        modes.getChildAt(position).performClick();
        return activity;
    }

    @Test
    public void thirdPartyLoginBoundAndUnbound() {
        // The account behind the first button is already bound to 13800000002, so it logs straight
        // in.
        MyLoginActivity qq = tapThirdParty(0);
        until(qq::isFinishing);
        assertLoggedIn("13800000002");

        // The account behind the second button is not bound, so the app starts BindPhoneActivity
        // instead of finishing.
        MyLoginActivity wechat = tapThirdParty(1);
        Intent bind = until(() -> shadowOf(wechat).getNextStartedActivity());
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen is built from the started intent, so it carries whatever the login
        // screen passed it.
        BindPhoneActivity binding = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        ((EditText) binding.findViewById(R.id.et_phone)).setText("13800000020");
        binding.findViewById(R.id.cv_countdown).performClick();
        ((EditText) binding.findViewById(R.id.et_code)).setText(smsCode("13800000020", "bind"));
        binding.findViewById(R.id.btn_bind).performClick();
        // Binding a new phone completes the login, so the original login activity finishes.
        until(wechat::isFinishing);
        assertLoggedIn("13800000020");
    }
}
