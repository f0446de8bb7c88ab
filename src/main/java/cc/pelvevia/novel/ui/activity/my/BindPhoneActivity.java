/*
 * Screen that links an account, identified by an openId extra, to a phone number. The user types
 * an 11-digit phone, requests an SMS code through the countdown view, then submits the code. A
 * successful bind stores the returned token, user id and user object in MMKV, posts BindPhoneEvent
 * for other screens, and closes this one.
 */
package cc.pelvevia.novel.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import cc.pelvevia.novel.R;
import cc.pelvevia.novel.bean.UserBean;
import cc.pelvevia.novel.common.MyActivity;
import cc.pelvevia.novel.event.BindPhoneEvent;
import cc.pelvevia.novel.helper.InputTextHelper;
import cc.pelvevia.novel.http.HttpCallback;
import cc.pelvevia.novel.http.HttpClient;

import com.google.gson.Gson;
import com.jiusen.widget.view.CountdownView;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

/** Binds a third-party account to a phone and logs in. */
public final class BindPhoneActivity extends MyActivity {

    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.cv_countdown)
    CountdownView mCountdownView;

    /**
     * The openId passed here is read back from the intent when the bind request is sent.
     */
    public static void start(Context context, String openId) {
        context.startActivity(new Intent(context, BindPhoneActivity.class).putExtra("openId", openId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.cv_countdown, R.id.btn_bind);
        // The listener's rule is a phone of exactly 11 characters plus a non-empty code;
        // InputTextHelper applies it to the bind button.
        InputTextHelper.with(this)
                .addView(mEtPhone)
                .addView(mEtCode)
                .setMain(findViewById(R.id.btn_bind))
                .setListener(helper -> mEtPhone.length() == 11 && mEtCode.length() > 0)
                .build();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        String phone = mEtPhone.getText().toString();
        // This check runs for both buttons because both requests need the phone; a phone of any
        // other length sends nothing.
        if (phone.length() != 11) {
            toast(R.string.common_phone_input_error);
        } else if (v.getId() == R.id.cv_countdown) {
            // Requests a code of type "bind". The countdown starts only after the server reports
            // success.
            HttpClient.getInstance().post("common/sms_send", "common/sms_send")
                    .params("mobile", phone)
                    .params("type", "bind")
                    .execute(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] datas) {
                            mCountdownView.start();
                        }
                    });
        } else {
            HttpClient.getInstance().post("bind_phone", "bind_phone")
                    .isMultipart(true)
                    .params("phone", phone)
                    .params("code", mEtCode.getText().toString())
                    .params("openid", getIntent().getStringExtra("openId"))
                    .execute(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] datas) {
                            // Only the first data element is parsed as the user.
                            UserBean bean = new Gson().fromJson(datas[0], UserBean.class);
                            MMKV mmkv = MMKV.defaultMMKV();
                            // The token is stored as the token type followed directly by the
                            // access token. AppUtils.isLogin treats any non-empty token as logged
                            // in.
                            mmkv.encode("token", bean.getToken_type() + bean.getAccess_token());
                            mmkv.encode("uid", bean.getId());
                            mmkv.encode("userInfo", bean);
                            EventBus.getDefault().post(new BindPhoneEvent());
                            finish();
                        }
                    });
        }
    }
}
