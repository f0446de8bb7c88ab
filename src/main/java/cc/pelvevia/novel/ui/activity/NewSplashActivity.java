/*
 * Runs the launch screen: it shows a static launcher image, then chains network calls that each
 * start the next from their success callback. App config from "common/appinit" is stored in
 * Constants and in MMKV. Then either the saved agreement flag lets loading continue, or a consent
 * dialog waits for confirmation. Loading fetches the channel list, then the first channel's
 * recommended books, then shows a splash ad whose close or error leads to HomeActivity. The single
 * mmkv field is the shared state all callbacks write to.
 */
package cc.pelvevia.novel.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.pelvevia.novel.Constants;
import cc.pelvevia.novel.R;
import cc.pelvevia.novel.bean.ConfigBean;
import cc.pelvevia.novel.bean.StackRoomChannelBean;
import cc.pelvevia.novel.common.MyActivity;
import cc.pelvevia.novel.http.HttpCallback;
import cc.pelvevia.novel.http.HttpClient;
import cc.pelvevia.novel.ui.activity.my.WebViewActivity;
import cc.pelvevia.novel.ui.dialog.MessageDialog;

import com.google.gson.Gson;
import com.jiusen.base.BaseDialog;
import com.kc.openset.OSETListener;
import com.kc.openset.OSETSplash;
import com.tencent.mmkv.MMKV;

import java.util.Arrays;
import java.util.HashSet;

public class NewSplashActivity extends MyActivity {

    /**
     * Besides showing the launcher image, this view becomes a tap target that reopens the consent
     * dialog after it has been cancelled.
     */
    @BindView(R.id.cover)
    ImageView cover;
    /**
     * Container the splash ad is rendered into by OSETSplash.
     */
    @BindView(R.id.fl)
    FrameLayout fl;

    /**
     * Shared by every callback; keys written here are "config", Constants.isAgree, "channel" and
     * "recommend".
     */
    private MMKV mmkv = MMKV.defaultMMKV();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash_new;
    }

    @Override
    protected void initView() {
        cover.setImageResource(R.mipmap.bg_launcher);
    }

    @Override
    protected void initData() {
        // Only the first request starts here; every later step is triggered from the previous
        // request's success callback.
        getAppInfo();
    }

    private void splashAd(){
        // Both onClose and onError call goHomeActivity, so navigation continues whether or not the
        // ad displays.
        OSETSplash.getInstance().show(this, fl, "EB945932F030D577745BB8075BE48062", new OSETListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose() {
                goHomeActivity();
            }

            @Override
            public void onError(String s, String s1) {
                goHomeActivity();
            }
        });
    }

    private void getAppInfo(){
        HttpClient.getInstance().post("common/appinit", "common/appinit").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String message, String[] data) {
                // Only the first element of data is parsed as the config.
                ConfigBean config = new Gson().fromJson(data[0], ConfigBean.class);
                Constants.getInstance().setConfig(config);
                // The flag defaults to false, so a launch with no stored answer always shows the
                // dialog.
                boolean isAgree = mmkv.decodeBool(Constants.isAgree, false);
                mmkv.encode("config", config);
                if (isAgree) {
                    preloading();
                } else {
                    // Cancel only dismisses the dialog, so tapping the cover is the sole way to
                    // bring it back and move the flow forward.
                    cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFirstDialog(config);
                        }
                    });
                    showFirstDialog(config);
                }
            }
        });
    }

    private void showFirstDialog(ConfigBean config) {
        // The link spans below use fixed character offsets into this text, so editing the wording
        // shifts which characters become clickable.
        SpannableString spannableString = new SpannableString("    请你务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：为了更好的向你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。\n　你可阅读《用户协议》和《隐私政策》了解详细信息。如果你同意，请点击下面按钮开始接受我们的服务");
        // Characters 92 to 96 open config.getUser_agreement() in a WebView and are drawn in
        // colorButtonDefault.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.forward(getContext(), config.getUser_agreement(), "用户协议", false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getColor(R.color.colorButtonDefault));
            }
        }, 92, 96, spannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Characters 99 to 103 open config.getUser_terms() under the privacy policy title.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.forward(getContext(), config.getUser_terms(), "隐私政策", false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getColor(R.color.colorButtonDefault));
            }
        }, 99, 103, spannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Outside touches can't close it, so only the confirm or cancel button dismisses the
        // dialog.
        new MessageDialog.Builder(this)
                .setMessage(spannableString).setSpan(true)
                .setCanceledOnTouchOutside(false)
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        // The flag is saved before loading starts, so later launches skip the
                        // dialog.
                        mmkv.encode(Constants.isAgree, true);
                        preloading();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void preloading() {
        HttpClient.getInstance().get("bookstores/channel", "bookstores/channel").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String message, String[] data) {
                try {
                    // Every element of data is stored as a string set; duplicates collapse and
                    // order is not kept.
                    HashSet<String> set = new HashSet<>();
                    set.addAll(Arrays.asList(data));
                    mmkv.encode("channel", set);
                    // Only the first channel drives the recommendation request.
                    StackRoomChannelBean storeChannelBean = new Gson().fromJson(data[0], StackRoomChannelBean.class);
                    getRecommend(storeChannelBean);
                } catch (Exception e) {
                    // Any exception, for example data[0] on an empty array, skips the
                    // recommendation step and goes straight to the ad.
                    splashAd();
                }
            }
        });
    }

    private void getRecommend(StackRoomChannelBean storeChannelBean) {
        // Requests page 1 with 15 items for the chosen channel.
        HttpClient.getInstance().get("bookstores/channel_data", "bookstores/channel_data")
                .params("channel_id", storeChannelBean.getId())
                .params("page", 1)
                .params("page_size", 15)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String message, String[] data) {
                        // The raw JSON string is stored unparsed.
                        mmkv.encode("recommend", data[0]);
                        splashAd();
                    }
                });
    }

    private void goHomeActivity() {
        // Waits 2000 ms, then opens HomeActivity and finishes this activity so Back does not
        // return to the splash.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startActivity(HomeActivity.class);
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Fills the @BindView fields cover and fl from the inflated layout.
        ButterKnife.bind(this);
    }

}
