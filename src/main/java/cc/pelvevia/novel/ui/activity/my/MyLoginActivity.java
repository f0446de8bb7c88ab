/*
 * Runs the login screen, which offers phone-and-password login, phone-and-SMS-code login, and QQ
 * or WeChat login through UmengClient. initView wires the SMS countdown and the phone watcher,
 * shows the password form, and requests the config twice: once for the agreement links and once
 * for the list of third-party login buttons. A password or code login passes the JSON in datas[0]
 * to getUserInfo. getUserInfo stores the token, uid and user profile in MMKV and then finishes. A
 * third-party login goes from thirdLogin(type) through onSucceed to login_by_third and
 * getThirdUserInfo, which either saves the user and finishes or opens BindPhoneActivity and waits
 * for a BindPhoneEvent. The EventBus registration made in initView is undone in onDestroy.
 */
package cc.pelvevia.novel.ui.activity.my;

import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.pelvevia.novel.Constants;
import cc.pelvevia.novel.R;
import cc.pelvevia.novel.aop.DebugLog;
import cc.pelvevia.novel.aop.SingleClick;
import cc.pelvevia.novel.bean.ConfigBean;
import cc.pelvevia.novel.bean.MobBean;
import cc.pelvevia.novel.bean.UserBean;
import cc.pelvevia.novel.bean.UserInfoBean;
import cc.pelvevia.novel.common.MyActivity;
import cc.pelvevia.novel.event.BindPhoneEvent;
import cc.pelvevia.novel.helper.InputTextHelper;
import cc.pelvevia.novel.http.HttpCallback;
import cc.pelvevia.novel.http.HttpClient;
import cc.pelvevia.novel.interfaces.CommonCallback;
import cc.pelvevia.novel.jpush.PushUtil;
import cc.pelvevia.novel.jsReader.utils.ToastUtils;
import cc.pelvevia.novel.other.KeyboardWatcher;
import cc.pelvevia.novel.treader.db.MyUserBean;
import cc.pelvevia.novel.ui.adapter.LoginModeAdapter;

import com.google.gson.Gson;
import com.jiusen.base.BaseAdapter;
import com.jiusen.umeng.Platform;
import com.jiusen.umeng.UmengClient;
import com.jiusen.umeng.UmengLogin;
import com.jiusen.widget.layout.WrapRecyclerView;
import com.jiusen.widget.view.CountdownView;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MyLoginActivity extends MyActivity
        implements UmengLogin.OnLoginListener, KeyboardWatcher.SoftKeyboardStateListener {

    private static final String TAG = "MyLoginActivity";

    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.et_psw)
    EditText mEtPsw;
    @BindView(R.id.login_account)
    TextView mloginAccount;
    @BindView(R.id.login_code)
    TextView mloginCode;
    @BindView(R.id.btn_login)
    TextView mLoginBtn;
    @BindView(R.id.ll_code)
    LinearLayout mLLCode;
    @BindView(R.id.cv_countdown)
    CountdownView mCountdownView;
    @BindView(R.id.rv_login_mode)
    WrapRecyclerView mModeRecycleView;
    @BindView(R.id.tv_protocol)
    TextView mProtocol;

    /**
     * Shared key-value store where a successful login writes "token", "uid" and "userInfo".
     */
    private MMKV mmkv = MMKV.defaultMMKV();
    /**
     * Chooses which endpoint btn_login posts to and which second field InputTextHelper watches;
     * only changeMode writes it.
     */
    boolean isAccountLogin = true;  //默认账号密码登录

    LoginModeAdapter mLoginAdapter;
    /**
     * Filled only by getLoginMode; the grid's click handler indexes it by adapter position, so it
     * must stay the same list that was given to the adapter.
     */
    List<MobBean> mModeList = new ArrayList<>();
    /**
     * Set only when a non-null config arrives; the two agreement links read their URLs from it.
     */
    ConfigBean mConfigBean;

    @DebugLog
    public static void start(Context context) {
        Intent intent = new Intent(context, MyLoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this be called with a non-Activity context, such as an
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_my;
    }

    @Override
    public boolean isSwipeEnable() {
        return false;
    }

    @Override
    protected void initView() {
        mCountdownView.setEnabled(false);
        // When the countdown reports stop, the send-code button is re-enabled only if the phone
        // field then holds exactly 11 characters, so an edited number must still be complete.
        mCountdownView.setTimelistener(new CountdownView.OnTimeListener() {
            @Override
            public void stop() {
                String phone = mEtPhone.getText().toString();
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    mCountdownView.setEnabled(true); //可发送获取验证码
                } else {
                    mCountdownView.setEnabled(false);
                }

            }

            @Override
            public void time(int time) {

            }
        });

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the countdown runs, phone edits leave the button disabled; stop() makes
                // the final check once timing ends.
                if (mCountdownView.isTiming) return; //此条件判断防止输入验证码时影响到发送验证码状态
                // Exactly 11 characters enables sending; for example, 10 or 12 characters keep it
                // disabled.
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

        // All six ids are routed to onClick below.
        setOnClickListener(R.id.login_account, R.id.login_code, R.id.cv_countdown, R.id.btn_login, R.id.btn_forget_psw, R.id.btn_register);

        // Called first so the password form is shown and InputTextHelper is bound before any input
        // arrives.
        changeMode(true);

        getConfig();

        initLoginMode();

        getLoginMode();

        // Paired with the unregister in onDestroy; needed for onEvent to receive BindPhoneEvent.
        EventBus.getDefault().register(this);
    }

    private void initLoginMode() {
        mLoginAdapter = new LoginModeAdapter(this);
        // Two-column vertical grid, so the QQ and WeChat buttons can sit side by side on one row.
        mModeRecycleView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        mLoginAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // The clicked position is looked up in mModeList, and the button's type ("qq" or
                // "wx") is passed on.
                thirdLogin(mModeList.get(position).getType());
            }
        });
        mModeRecycleView.setAdapter(mLoginAdapter);
    }

    private void getLoginMode() {
        Constants.getInstance().getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean configBean) {

                if (configBean != null) {
                    // Only "qq" and "wx" entries add a button; any other string in login_type is
                    // skipped, and order follows the config.
                    List<String> strings = configBean.getLogin_type();
                    for (int i = 0; i < strings.size(); i++) {
                        if (strings.get(i).equals("qq")) {
                            MobBean mob = new MobBean();
                            mob.setIcon1(R.mipmap.icon_login_qq);
                            mob.setName("QQ一键登录");
                            mob.setType("qq");
                            mModeList.add(mob);
                        } else if (strings.get(i).equals("wx")) {
                            MobBean mob = new MobBean();
                            mob.setIcon1(R.mipmap.icon_wx_login);
                            mob.setName("微信一键登录");
                            mob.setType("wx");
                            mModeList.add(mob);
                        }
                    }
                }
                // Runs even when the config is null, in which case the adapter gets the list as it
                // stands and no buttons are added.
                mLoginAdapter.setData(mModeList);
            }
        });

    }

    private void getConfig() {
        Constants.getInstance().getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean configBean) {

                if (configBean != null) {
                    // Without a config the protocol text is never replaced, so the link targets
                    // cannot be read while mConfigBean is null.
                    mConfigBean = configBean;
                    setProtocolView();
                }
            }
        });
    }

    private void setProtocolView() {

        // The text is 20 characters long: indices 11 to 15 cover the user-agreement words and 16
        // to 20 cover the privacy-policy words, which the two spans below use.
        SpannableString spannableString = new SpannableString("登录视为您已阅读并同意用户协议和隐私政策");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //用户协议
                WebViewActivity.forward(MyLoginActivity.this.getContext(), mConfigBean.getUser_agreement(), "用户协议", false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Colours the link text; the default span drawing, including its underline, comes
                // from super.
                ds.setColor(getColor(R.color.colorButtonDefault));
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
        spannableString.setSpan(clickableSpan, 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //隐私政策
                WebViewActivity.forward(MyLoginActivity.this.getContext(), mConfigBean.getUser_terms(), "隐私政策", false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getColor(R.color.colorButtonDefault));
            }
        };
        spannableString.setSpan(clickableSpan1, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mProtocol.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans.
        mProtocol.setMovementMethod(LinkMovementMethod.getInstance());

    }


    private void saveUser(MyUserBean bean) {
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRightClick(View view) {
    }

    @Override
    public void onSoftKeyboardOpened(int i) {

    }

    @Override
    public void onSoftKeyboardClosed() {

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_account:
                changeMode(true);
                break;
            case R.id.login_code:
                changeMode(false);
                break;
            case R.id.cv_countdown:
                // The length check counts the raw text, while the number sent is trimmed first.
                if (mEtPhone.getText().toString().length() != 11) {
                    toast(R.string.common_phone_input_error);
                    return;
                }
                //发送验证码
                String phone = mEtPhone.getText().toString().trim();
                // The "quick_login" type asks for a code meant for the code login that btn_login
                // sends to quick_login.
                HttpClient.getInstance().post("common/sms_send", "common/sms_send")
                        .params("mobile", phone)
                        .params("type", "quick_login")
                        .execute(new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] datas) {
                                // Only the success path shows the server's message here.
                                ToastUtils.show(msg);
                            }
                        });
                // The countdown starts as soon as the request is queued, without waiting for the
                // response.
                mCountdownView.start();
                break;
            case R.id.btn_login:
                // Both login modes need an 11-character phone; InputTextHelper also checks the
                // second field before the button applies.
                if (mEtPhone.getText().toString().length() != 11) {
                    toast(R.string.common_phone_input_error);
                    return;
                }
                //登录
                if (isAccountLogin) {
                    // Password mode sends phone, password and push id as multipart; the response
                    // JSON arrives in datas[0].
                    HttpClient.getInstance().post("pwd_login", "pwd_login")
                            .isMultipart(true)
                            .params("phone", mEtPhone.getText().toString())
                            .params("password", mEtPsw.getText().toString())
                            .params("pushid", PushUtil.getInstance().getPushID())
                            .execute(new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] datas) {
                                    getUserInfo(datas[0]);
                                }
                            });

                } else {
                    // Code mode sends the SMS code instead of a password and adds source
                    // "Android".
                    HttpClient.getInstance().post("quick_login", "quick_login")
                            .isMultipart(true)
                            .params("phone", mEtPhone.getText().toString())
                            .params("code", mEtCode.getText().toString())
                            .params("pushid", PushUtil.getInstance().getPushID())
                            .params("source", "Android")
                            .execute(new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] datas) {
                                    getUserInfo(datas[0]);
                                }
                            });
                }
                break;
            case R.id.btn_forget_psw:
                //找回密码
                MyRegisterActivity.start(this, 2);
                break;
            case R.id.btn_register:
                //注册
                MyRegisterActivity.start(this, 1);
                break;
            default:
                break;
        }
    }


    private void changeMode(boolean isAccountMode) {
        // Stored before the form changes so that btn_login and the listener below agree on the
        // mode.
        isAccountLogin = isAccountMode;
        if (isAccountMode) {
            // The selected tab is drawn at 24 in colorText2 and the other at 18 in colorText.
            mloginAccount.setTextSize(24);
            mloginAccount.setTextColor(getColor(R.color.colorText2));
            mloginCode.setTextSize(18);
            mloginCode.setTextColor(getColor(R.color.colorText));

            mEtPsw.setVisibility(View.VISIBLE);
            mLLCode.setVisibility(View.GONE);
        } else {
            mloginCode.setTextSize(24);
            mloginCode.setTextColor(getColor(R.color.colorText2));
            mloginAccount.setTextSize(18);
            mloginAccount.setTextColor(getColor(R.color.colorText));

            mEtPsw.setVisibility(View.GONE);
            mLLCode.setVisibility(View.VISIBLE);
        }
        // Rebuilt on every mode switch so that it watches the phone field plus whichever second
        // field is now visible, with mLoginBtn as its main view.
        InputTextHelper.with(this)
                .addView(mEtPhone)
                .addView(isAccountMode ? mEtPsw : mEtCode)
                .setMain(mLoginBtn)
                .setListener(new InputTextHelper.OnInputTextListener() {
                    @Override
                    public boolean onInputChange(InputTextHelper helper) {
                        // Account mode needs an 11-character phone and a password of at least 6
                        // characters; code mode needs an 11-character phone and any non-empty
                        // code. For example, an 11-character phone with a 5-character password
                        // gives false.
                        return isAccountMode && mEtPhone.getText().toString().length() == 11 && mEtPsw.getText().toString().length() >= 6
                                || !isAccountMode && mEtPhone.getText().toString().length() == 11 && !mEtCode.getText().toString().isEmpty();
                    }
                }).build();
    }

    private void thirdLogin(String type) {
        Platform mPlatform;
        // Types reach this method only from mModeList, which holds just "qq" and "wx", so the
        // default branch is not hit from the grid.
        switch (type) {
            case "qq":
                mPlatform = Platform.QQ;
                break;
            case "wx":
                mPlatform = Platform.WECHAT;
                break;
            default:
                throw new IllegalStateException("are you ok?");
        }
        // This activity is the listener, so the outcome comes back through onSucceed, onError or
        // onCancel.
        UmengClient.login(this, mPlatform, this);
    }

    /**
     * 获取用户信息
     *
     * @param datas
     */
    final void getUserInfo(String datas) {
        // Token and uid are saved before user_info is requested; the token is token_type and
        // access_token joined with nothing added between them.
        Gson gson = new Gson();// 解析json串
        UserInfoBean bean = gson.fromJson(datas, UserInfoBean.class);
        mmkv.encode("token", bean.getToken_type() + bean.getAccess_token());
        mmkv.encode("uid", String.valueOf(bean.getId()));
        HttpClient.getInstance().get("user_info", "user_info")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] datas) {
                        Gson gson = new Gson();
                        // The profile from user_info is stored whole under "userInfo", and the
                        // screen closes only after that succeeds.
                        UserBean bean = gson.fromJson(datas[0], UserBean.class);
                        mmkv.encode("userInfo", bean);
                        finish();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to super first and then to UmengClient.
        super.onActivityResult(requestCode, resultCode, data);
        UmengClient.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onSucceed(Platform platform, UmengLogin.LoginData data) {
        // The type sent to the server is "weixin" for WeChat, not the "wx" used in the button
        // list; platforms other than these two keep the type they already had.
        switch (platform) {
            case QQ:
                data.setType("qq");
                break;
            case WECHAT:
                data.setType("weixin");
                break;
        }
        thirdLogin(data);

    }

    private void thirdLogin(UmengLogin.LoginData data) {
        // The same platform id is sent as both openid and uuid.
        HttpClient.getInstance().post("login_by_third", "login_by_third")
                .isMultipart(true)
                .params("type", data.getType())
                .params("openid", data.getId())
                .params("uuid", data.getId())
                .params("nickname", data.getName())
                .params("avatar", data.getAvatar())
                .params("gender", data.isMan() ? 1 : 2)
                .params("pushid", PushUtil.getInstance().getPushID())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] datas) {
                        // The platform id is passed along so that an unregistered user can be sent
                        // on to binding with it.
                        getThirdUserInfo(datas[0], data.getId());
                    }
                });

    }

    /**
     * 获取用户信息
     *
     * @param datas
     */
    private void getThirdUserInfo(String datas, String openId) {
        Gson gson = new Gson();// 解析json串
        // Unlike the password and code paths, this response is already the full UserBean, so no
        // user_info request is needed.
        UserBean bean = gson.fromJson(datas, UserBean.class);

        // An unregistered value of "1" means the account has no phone yet; this screen stays open,
        // and onEvent closes it when a BindPhoneEvent is posted.
        if (bean.getUnregistered().equals("1")) {
            //需要绑定手机号码，则跳转到绑定手机号界面，并传递参数open_id
            BindPhoneActivity.start(getContext(), openId);
        } else {
            // Same keys as getUserInfo, so later code reads the login the same way whichever path
            // produced it.
            mmkv.encode("token", bean.getToken_type() + bean.getAccess_token());
            mmkv.encode("uid", String.valueOf(bean.getId()));
            mmkv.encode("userInfo", bean);
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, and any BindPhoneEvent finishes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BindPhoneEvent event) {
        finish();
    }

    /**
     * {@link UmengLogin.OnLoginListener}
     */

    @Override
    public void onError(Platform platform, Throwable throwable) {
        // 登录失败
        toast("第三方登录出错：" + throwable.getMessage());
    }

    @Override
    public void onCancel(Platform platform) {
        // Cancelling only shows a toast; the form stays usable for another attempt.
        toast("取消第三方登录");
    }

}
