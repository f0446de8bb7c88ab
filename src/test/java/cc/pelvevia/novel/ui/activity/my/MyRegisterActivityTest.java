/*
 * Robolectric tests of MyRegisterActivity, which serves both registration and password reset. The
 * helper open reaches it through a button on the login screen and builds it from the intent that
 * button started. It then fills the phone, taps the countdown to request a code and fills in the
 * code the stub server issued. Each test then sets the passwords, submits, waits for the screen to
 * finish and checks the stored user.
 */
package cc.pelvevia.novel.ui.activity.my;

import static cc.pelvevia.novel.ui.activity.my.MyLoginActivityTest.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.until;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cc.pelvevia.novel.R;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MyRegisterActivityTest {

    /** Opens the register / reset screen from the login screen's button and fills phone and SMS code. */
    private MyRegisterActivity open(int button, String phone, String type) {
        // Makes sure the stub server is running before the login screen sends any request.
        TestServer.get();
        MyLoginActivity login = Robolectric.setupActivity(MyLoginActivity.class);
        login.findViewById(button).performClick();
        // Built from the intent the tapped button started, so the screen opens in that button's
        // mode.
        MyRegisterActivity activity = Robolectric.buildActivity(MyRegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.cv_countdown).performClick();
        ((EditText) activity.findViewById(R.id.et_code)).setText(smsCode(phone, type));
        return activity;
    }

    @Test
    public void registerWithInviteCode() {
        MyRegisterActivity activity = open(R.id.btn_register, "13800000030", "register");
        EditText password = activity.findViewById(R.id.et_psw);
        EditText password2 = activity.findViewById(R.id.et_psw2);
        TextView register = activity.findViewById(R.id.btn_register);
        password.setText("abcdef");
        password2.setText("abcdeg");
        // Passwords that differ keep the submit button disabled.
        assertFalse(register.isEnabled());
        password2.setText("abcdef");
        assertTrue(register.isEnabled());

        // Tapping the invite-code field opens a dialog where the code is entered.
        activity.findViewById(R.id.et_yqcode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_invite_code)).setText("INV42");
        dialog.findViewById(R.id.btn_confirm).performClick();

        register.performClick();
        until(activity::isFinishing);
        JsonObject user = TestServer.get().db.userBy("phone", "13800000030");
        // The stub server stores the password exactly as sent, so it can be compared as text.
        assertEquals("abcdef", user.get("password").getAsString());
        // The invite code from the dialog must travel with the registration request.
        assertEquals("INV42", user.get("inviter_code").getAsString());
    }

    @Test
    public void resetPassword() {
        MyRegisterActivity activity = open(R.id.btn_forget_psw, "13800000003", "reset_pwd");
        ((EditText) activity.findViewById(R.id.et_psw)).setText("newpass");
        ((EditText) activity.findViewById(R.id.et_psw2)).setText("newpass");
        // The reset screen submits through the same btn_register view.
        activity.findViewById(R.id.btn_register).performClick();
        until(activity::isFinishing);
        assertEquals("newpass", TestServer.get().db.userBy("phone", "13800000003").get("password").getAsString());
    }
}
