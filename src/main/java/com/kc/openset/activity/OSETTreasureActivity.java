package com.kc.openset.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.kc.openset.ad.OSETRewardVideoCache;
import com.od.common.AppConfig2;

import cc.pelvevia.novel.R;

/**
 * The treasure page (OSETOneiromancy): the page of the "url" extra, and a button that plays the reward video
 * of the "rewardId" extra, whose events go to AppConfig2.videoListener and whose reward the server records
 * for that id.
 */
public class OSETTreasureActivity extends Activity {
    private String bannerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // rewardId serves both as the user id and as the slot of the reward video.
        String rewardId = intent.getStringExtra("rewardId");
        bannerId = intent.getStringExtra("bannerId");

        WebView webView = new WebView(this);
        // A plain WebViewClient keeps followed links inside this WebView instead of opening a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(intent.getStringExtra("url"));
        Button button = new Button(this);
        button.setText(R.string.oset_treasure_video);
        // Plays the video that startLoad below preloads.
        button.setOnClickListener(v -> OSETRewardVideoCache.getInstance().showAd(this));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets the page fill whatever space the button leaves.
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(button);
        setContentView(layout);

        // The app may hold an ad of its own slot; this page's video is loaded for rewardId.
        OSETRewardVideoCache.getInstance().destroy();
        OSETRewardVideoCache.getInstance().setContext(this).setServiceReward(true).setUserId(rewardId).setPosId(rewardId)
                .setOSETVideoListener(AppConfig2.videoListener).startLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees this page's video. The app's own slot is not reloaded here.
        OSETRewardVideoCache.getInstance().destroy();
    }
}
