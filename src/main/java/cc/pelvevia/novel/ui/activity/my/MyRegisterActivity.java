/*
 * Shows one form that either registers a new account (type 1) or resets a password (any other
 * type), chosen by the "type" extra that start puts in the launching Intent. The SMS-code button
 * turns on only while the phone field holds 11 characters and no countdown is running. Pressing it
 * posts to common/sms_send and starts the countdown, and the countdown's stop callback checks the
 * phone field again. The submit button is gated on all form fields being valid, then posts to
 * register or reset_pwd and closes the screen when the call succeeds.
 */
package cc.pelvevia.novel.ui.activity.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import cc.pelvevia.novel.R;
import cc.pelvevia.novel.aop.DebugLog;
import cc.pelvevia.novel.aop.SingleClick;
import cc.pelvevia.novel.common.MyActivity;
import cc.pelvevia.novel.helper.InputTextHelper;
import cc.pelvevia.novel.http.HttpCallback;
import cc.pelvevia.novel.http.HttpClient;
import cc.pelvevia.novel.jpush.PushUtil;
import cc.pelvevia.novel.jsReader.utils.ToastUtils;
import cc.pelvevia.novel.other.KeyboardWatcher;
import cc.pelvevia.novel.ui.dialog.InviteCodeDialog;

import com.jiusen.widget.view.CountdownView;

/**
 * 注册页
 */
public final class MyRegisterActivity extends MyActivity implements KeyboardWatcher.SoftKeyboardStateListener{

    /**
     * 页面跳转
     * @param type  1:注册  其他：找回密码
     */
    @DebugLog
    public static void start(Context activity,int type) {
        Intent intent = new Intent(activity, MyRegisterActivity.class);
        intent.putExtra("type" , type);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity Context, such as an application
        // context, without startActivity throwing.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
    @BindView(R.id.login_code)
    TextView mloginCode;

    @BindView(R.id.cv_countdown)
    CountdownView mCountdownView;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_code)
    EditText mEtCode;
    /**
     * Holds the invite code chosen through InviteCodeDialog, which is sent as invite_code during
     * registration; it is hidden in reset mode.
     */
    @BindView(R.id.et_yqcode)
    TextView mYaoQinCode;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.et_psw)
    EditText mEtPsw;
    @BindView(R.id.et_psw2)
    EditText mEtPsw2;
    @BindView(R.id.btn_register)
    AppCompatButton mRegisterBtn;
    @BindView(R.id.tv_login)
    TextView mLogin;

    /**
     * Read once in initView and then used by onClick to pick the SMS type and the endpoint.
     */
    int mType; //1:注册，其他:找回密码

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_my;
    }

    @Override
    protected void initView() {
        // The default of 1 means a launch without the extra opens in registration mode.
        mType=getIntent().getIntExtra("type",1);
        if (mType==1) {
            mTitle.setText("注册");
            mRegisterBtn.setText("注册");
        }else{
            mTitle.setText("找回密码");
            mRegisterBtn.setText("确认");
            // The reset request sends no invite_code, so the invite row and its divider line are
            // hidden.
            mYaoQinCode.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }
        // Disabled until the phone field holds 11 characters, so no code can be requested for an
        // empty number.
        mCountdownView.setEnabled(false);

        mCountdownView.setTimelistener(new CountdownView.OnTimeListener() {
            @Override
            public void time(int time) {

            }

            @Override
            public void stop() {
                // When the countdown ends, the button state follows the current phone text: a
                // number edited down to 10 characters during the countdown leaves it disabled.
                String phone = mEtPhone.getText().toString();
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    mCountdownView.setEnabled(true);
                } else {
                    mCountdownView.setEnabled(false);
                }
            }


        });
        mEtPhone.addTextChangedListener(new TextWatcher() {



            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the countdown is timing, edits to the phone field must not re-enable the
                // button, or another SMS could be requested before the countdown ends.
                if(mCountdownView.isTiming) return;
                // Only the character count is checked, not whether the characters are digits.
                if (!TextUtils.isEmpty(s) && s.toString().length() == 11) {
                    mCountdownView.setEnabled(true);
                } else {
                    mCountdownView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Sends clicks on these three views to onClick.
        setOnClickListener(R.id.cv_countdown,R.id.et_yqcode,R.id.btn_register);

        //设置登录跳转文字
        setProtocolView();

        // The listener decides when the submit button is active: phone length exactly 11, password
        // at least 6 characters, code not empty, and both passwords equal. For example, "12345"
        // typed twice fails on length 5.
        InputTextHelper.with(this)
                .addView(mEtPhone)
                .addView(mEtCode)
                .addView(mEtPsw)
                .addView(mEtPsw2)
                .addView(mType == 1 ? mEtPsw2 : mEtPhone)
                .setMain(mRegisterBtn)
                .setListener(helper ->
                        mEtPhone.getText().toString().length()==11&&
                        mEtPsw.getText().toString().length()>=6&&
                        !mEtCode.getText().toString().isEmpty()&&
                        mEtPsw.getText().toString().equals(mEtPsw2.getText().toString()))
                .build();

    }

    @Override
    protected void initData() {
    }
    /**
     * 显示邀请弹框
     */
    private void showInviteDialog() {

        // The callback is attached before show so that the confirm action is handled from the
        // first display.
        InviteCodeDialog inviteCodeDialog = InviteCodeDialog.getMyDialog(this);

        inviteCodeDialog.setDialogCallBack(new InviteCodeDialog.DialogCallBack() {
            @Override
            public void onActionClick(String code) {

                // 关闭邀请弹框
                if (inviteCodeDialog != null && inviteCodeDialog.isShowing()) {
                    inviteCodeDialog.dismiss();
                }

                if (TextUtils.isEmpty(code)) {
                    toast("请输入邀请码");
                } else {

                    // 填入邀请码
                    mYaoQinCode.setText(code);
                }
            }
        });

        inviteCodeDialog.show();
    }

    /**
     * 设置登录跳转文字
     */
    private void setProtocolView() {

        // Spans 5 to 7 cover the last two characters (the login word), while the four leading
        // characters and the '?' stay plain text.
        SpannableString spannableString = new SpannableString("已有账号?登录");

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the login screen without finishing this one.
                startActivity(MyLoginActivity.class);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // 设置颜色并去除下划线
                ds.setColor(getColor(R.color.colorButtonDefault));
                ds.setUnderlineText(false);
            }
        }, 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mLogin.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        mLogin.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cv_countdown:
                // The length is checked on the raw text, and the trimmed text is what gets sent.
                if (mEtPhone.getText().toString().length() != 11) {
                    toast(R.string.common_phone_input_error);
                    return;
                }
                String phone = mEtPhone.getText().toString().trim();
                HttpClient.getInstance()
                        .post("common/sms_send", "common/sms_send")
                        .params("mobile",phone)
                        .params("type",mType==1?"register":"reset_pwd")
                        .execute(new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] data) {
                                // Shows the server's message, whatever data it returns.
                                ToastUtils.show(msg);
                            }
                        });


                // The countdown starts as soon as the request is issued, not in the success
                // callback.
                mCountdownView.start();

                break;
            case R.id.et_yqcode:
                showInviteDialog();
                break;
            case R.id.btn_register:
                // Repeats the phone check done for the SMS button before either submit request is
                // built.
                if (mEtPhone.getText().toString().length() != 11) {
                    toast(R.string.common_phone_input_error);
                    return;
                }
                if (mType==1) {
                    // Registration is sent as multipart and adds the invite code (empty if none
                    // was chosen), a fixed "Android" source and the push ID from PushUtil.
                    HttpClient.getInstance()
                            .post("register", "register")
                            .isMultipart(true)
                            .params("phone", mEtPhone.getText().toString())
                            .params("code", mEtCode.getText().toString())
                            .params("password", mEtPsw.getText().toString())
                            .params("password_confirm", mEtPsw2.getText().toString())
                            .params("invite_code", mYaoQinCode.getText().toString())
                            .params("source", "Android")
                            .params("pushid", PushUtil.getInstance().getPushID())
                            .execute(new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] data) {
                                    toast(msg);
                                    // Finishing on success returns the user to the screen that
                                    // opened this one.
                                    finish();
                                }
                            });
                }else {
                    // A reset sends only the phone, the code and the two passwords.
                    HttpClient.getInstance()
                            .post("reset_pwd", "reset_pwd")
                            .isMultipart(true)
                            .params("phone", mEtPhone.getText().toString())
                            .params("code", mEtCode.getText().toString())
                            .params("password", mEtPsw.getText().toString())
                            .params("password_confirm", mEtPsw2.getText().toString())
                            .execute(new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] data) {
                                    toast(msg);
                                    finish();
                                }
                            });
                }
                break;
            default:
                break;
        }
    }



    /**
     * Without READ_PHONE_STATE it asks for the permission with request code 10 and returns an
     * empty string right away. Otherwise it returns the MEID from TelephonyManager.
     */
    private String getPhoneMEID(){

        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(TELEPHONY_SERVICE);
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED){
            checkPermission(this, Manifest.permission.READ_PHONE_STATE, 10, "获取手机MEID，请允许");
            return "";
        }
        String MEIDstr =  tm.getMeid();
        return MEIDstr;
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull  int[] grantResults) {
        switch (requestCode) {
            // Code 10 matches the request made in getPhoneMEID. When the permission is granted,
            // that method is called again and now reaches tm.getMeid().
            case 10:
                // 如果请求被拒绝，那么通常grantResults数组为空
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPhoneMEID();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRightClick(View v) {

    }

    /**
     * Required by KeyboardWatcher.SoftKeyboardStateListener. Opening or closing the keyboard has
     * no effect on this screen.
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {

    }

    @Override
    public void onSoftKeyboardClosed() {

    }
}
