/*
 * Shows the user's coin balance and a two-column grid of recharge packages loaded from
 * "charge/base_info", then charges the package the user picks through the chosen payment channel.
 * initView binds the views, registers with EventBus, sets up the grid and sends the info request.
 * The parsed response is kept in mBean and drives both the balance text and which channels the pay
 * dialog offers. Tapping a package stores it in mChargeBean and opens PayDialog. Each dialog
 * button calls pay with 1, 2 or 3, which creates a server order and hands the reply to Alipay, to
 * WeChat Pay through RxPay, or to a browser page.
 */
package cc.pelvevia.novel.ui.activity.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import cc.pelvevia.novel.Constants;
import cc.pelvevia.novel.R;
import cc.pelvevia.novel.aop.DebugLog;
import cc.pelvevia.novel.bean.AlipayBean;
import cc.pelvevia.novel.bean.ChargeBean;
import cc.pelvevia.novel.bean.WxPayBean;
import cc.pelvevia.novel.common.MyActivity;
import cc.pelvevia.novel.event.CancelPayEvent;
import cc.pelvevia.novel.http.HttpCallback;
import cc.pelvevia.novel.http.HttpClient;
import cc.pelvevia.novel.http.MainHttpUtil;
import cc.pelvevia.novel.other.KeyboardWatcher;
import cc.pelvevia.novel.pay.ali.AliPayBuilder2;
import cc.pelvevia.novel.pay.ali.PayCallback;
import cc.pelvevia.novel.ui.adapter.myAdapter.ChargeCoinAdapter;
import cc.pelvevia.novel.ui.dialog.PayDialog;
import cc.pelvevia.novel.utils.StringUtil;
import cc.pelvevia.novel.wxapi.WxPayBuilder;

import com.cuieney.sdk.rxpay.RxPay;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.jiusen.widget.layout.WrapRecyclerView;

import io.reactivex.functions.Consumer;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChargeActivity extends MyActivity implements KeyboardWatcher.SoftKeyboardStateListener {


    /**
     * Returning false opts this screen out of swipe handling.
     */
    @Override
    public boolean isSwipeEnable() {
        return false;
    }

    private String TAG = "ChargeActivity";
    TextView coin_yue, info1, info2;
    WrapRecyclerView rv_coin;
    TextView coin;
    TitleBar title;

    ScrollView reboundscroll;
    ChargeBean mBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge;
    }

    @Override
    protected void initView() {
        coin_yue = findViewById(R.id.coin_yue);
        coin = findViewById(R.id.coin);
        rv_coin = findViewById(R.id.rv_coin);
        title = findViewById(R.id.title);
        info1 = findViewById(R.id.info1);
        info2 = findViewById(R.id.info2);
        reboundscroll = findViewById(R.id.reboundscroll);//这个其实就是滚动的控件
        // All three labels are built from the configured coin name, so they follow whatever
        // Constants returns at the time the view is created.
        coin_yue.setText(Constants.getInstance().getCoinName() + "余额");
        info1.setText(Constants.getInstance().getCoinName() + "仅能在苹果移动设备上使用");
        info2.setText("充值比例是" + "1元=100" + Constants.getInstance().getCoinName());
        // Registration lets onEvent receive CancelPayEvent posts on the main thread.
        EventBus.getDefault().register(this);
        initCoinRv();
        getInfo();
    }

    ChargeCoinAdapter adapter;
    ChargeBean.NormalBean mChargeBean;

    boolean isAlipay;//是否支付宝支付

    private void initCoinRv() {
        adapter = new ChargeCoinAdapter(getContext());
        // Two fixed columns, laid out vertically and not reversed.
        rv_coin.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        rv_coin.setAdapter(adapter);
        // Nested scrolling is turned off so the grid moves with the enclosing ScrollView instead
        // of scrolling on its own.
        rv_coin.setNestedScrollingEnabled(false);
        adapter.setOnClickListener(new ChargeCoinAdapter.OnClickListener() {
            @Override
            public void onActionClick(ChargeBean.NormalBean bean) {
                // The selection must be stored before the dialog opens, because pay reads
                // mChargeBean and refuses to proceed while it is null.
                mChargeBean = bean;
                showPayDialog();

            }
        });
    }

    private void getInfo() {
        // On success, info[0] holds the JSON for a ChargeBean.
        HttpClient.getInstance().get("charge/base_info", "charge/base_info").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ChargeBean bean = new Gson().fromJson(info[0], ChargeBean.class);
                // Kept because showPayDialog later reads the payment switches from it.
                mBean = bean;
                setView(bean);
            }
        });
    }

    private void setView(ChargeBean bean) {
        if (bean == null) return;
        // The coin value is turned into a String by appending "" and then formatted by
        // StringUtil.getFormatString3.
        coin.setText(StringUtil.getFormatString3(bean.getUser_data().getCoin() + ""));
        // Only the normal, non-VIP package list is shown here.
        adapter.setVip(false);
        adapter.setData(bean.getNormal());

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRightClick(View view) {
        // The title bar's right action opens WithdrawRecordActivity.
        startActivity(WithdrawRecordActivity.class);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private void showPayDialog() {
        // A channel is enabled only when its switch string equals "1". This reads mBean, so it
        // relies on the getInfo response having arrived before a package is tapped.
        PayDialog myDialog = PayDialog.getMyDialog(ChargeActivity.this, mBean.getWxpay_switch().equals("1"), mBean.getAlipay_switch().equals("1"),
                mBean.getMypay_switch().equals("1"));
        myDialog.setDialogCallBack(new PayDialog.DialogCallBack() {
            @Override
            public void onAction1Click() {
                // Button 1 maps to WeChat, button 2 to Alipay and button 3 to web payment,
                // matching the codes that pay uses.
                pay(1);
            }

            @Override
            public void onAction2Click() {
                pay(2);
            }

            @Override
            public void onAction3Click() {
                pay(3);
            }
        });
        myDialog.show();
    }

    private void pay(int paytype) {
        if (mChargeBean == null) {
            toast("请选择充值金额");
            return;
        }
        // The server creates an order for the selected package id and channel, and info[0] carries
        // the channel-specific payment data.
        MainHttpUtil.createorder(mChargeBean.getId(), paytype, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                //支付方式 1微信 2支付宝 3网页支付
                if (paytype == 2) {
                    AlipayBean bean = new Gson().fromJson(info[0], AlipayBean.class);
                    alipay(bean);
                } else if (paytype == 1) {
                    WxPayBean bean = new Gson().fromJson(info[0], WxPayBean.class);
                    wechatPay(bean);
                } else if (paytype == 3) {
                    try {
                        // optString returns an empty string when "url" is absent, so the browser
                        // intent is still built from whatever value is present.
                        JSONObject jsonObj = new JSONObject(info[0]);
                        String url = jsonObj.optString("url");
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        getContext().startActivity(intent);
                        // The dialog asks the user to confirm once they return from the browser.
                        // Pressing confirm opens MyWalletActivity, where the updated balance is
                        // shown.
                        new androidx.appcompat.app.AlertDialog.Builder(getContext()).setTitle("支付中......").setMessage("支付完成？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        MyWalletActivity.start(getContext());

                                    }
                                }).show();


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any paytype other than 1, 2 or 3 skips payment and goes straight to the
                    // wallet.
                    MyWalletActivity.start(getContext());
                }
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void alipay(final AlipayBean bean) {
        // Posting to the UI thread means the builder and the toasts start from the main thread,
        // whatever thread delivered the order response.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String price = mChargeBean.getMoney();
                // The title joins the package's getCoin and getScoin values with the coin name.
                // The amount comes from the package's money field.
                String priceTitle = "充值" + (mChargeBean.getCoin() + mChargeBean.getScoin()) + Constants.getInstance().getCoinName();
                // The builder gets the partner, app id, price, title, server order id, a notify
                // address and the Android key returned for this order.
                AliPayBuilder2 builder = new AliPayBuilder2(ChargeActivity.this, bean.getAliapp_partner(), bean.getAliapp_appid(),
                        price, priceTitle, bean.getOrder_id(), "http://api.example/api/pay/ali_callback", bean.getAliapp_key_android());
                builder.setPayCallback(new PayCallback() {
                    @Override
                    public void onSuccess() {
                        toast("支付成功");
                        // Success closes this screen. Failure only shows a toast, leaving the
                        // screen open so the user can try again.
                        finish();
                    }

                    @Override
                    public void onFailed() {
                        toast("支付失败");
                    }
                });
                builder.payV2();
            }
        });
    }

    /**
     * 微信支付
     */

    private void wechatPay(WxPayBean bean) {
        WxPayBuilder wxBuilder =
                new WxPayBuilder(ChargeActivity.this, bean.getAppid(), bean.getPartnerid(), bean.getPrepayid(), bean.getPackageX(), bean.getNoncestr(), bean.getSign(), bean.getTimestamp() + "");
        // getOrderInfo assembles the fields into the order string that RxPay expects.
        String orderStr = wxBuilder.getOrderInfo();
        RxPay mRxPay = new RxPay(ChargeActivity.this);
        // A true result means success and closes the screen, false shows a failure toast, and an
        // error shows the throwable's message.
        mRxPay.requestWXpay(orderStr).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean bol) throws Exception {
                if (bol) {
                    toast("支付成功");
                    finish();
                } else {
                    toast("支付失败");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                toast(throwable.getMessage());
            }
        });

    }


    @Override
    public void onEnd(Call call) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CancelPayEvent event) {

    }

    @Override
    public void onSoftKeyboardOpened(int keyboardSize) {

    }

    @Override
    public void onSoftKeyboardClosed() {

    }

    @DebugLog
    public static void start(Context context) {
        Intent intent = new Intent(context, ChargeActivity.class);
        // 通过 Intent 跳转到一个新的活动，并重启一个新的任务栈
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
