package com.od.adapter;

import android.app.Activity;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.kc.openset.OSETInformationListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.BaseSdk;

import java.util.ArrayList;
import java.util.List;

/** The Baidu network. */
public class BaiduAdapter extends BaseSdk {

    /** Loads feed ads for the listener. */
    public void load(Activity activity, String osetPosId, SortBean sortBean, OSETInformationListener listener, SDKItemLoadListener loadListener) {
        final FeedRelay relay = new FeedRelay(this, "baidu", activity, osetPosId, sortBean, listener, loadListener).requested();
        new BaiduNativeManager(activity, sortBean.getKey()).loadExpressAd(new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> ads) {
                List<View> views = new ArrayList<>();
                for (ExpressResponse ad : ads) {
                    final View view = ad.getExpressAdView();
                    ad.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                        @Override
                        public void onAdClick() {
                            relay.clicked(view);
                        }

                        @Override
                        public void onAdExposed() {
                            relay.shown(view);
                        }
                    });
                    ad.setAdDislikeListener(reason -> relay.closed(view));
                    views.add(view);
                }
                relay.loaded(views);
            }

            @Override
            public void onNoAd(int code, String message) {
                relay.failed(String.valueOf(code));
            }
        });
    }

    private FullScreenVideoAd fullScreenVideoAd;

    /** Loads a full-screen video for the listener. */
    public void load(Activity activity, String osetPosId, SortBean sortBean, OSETVideoListener listener, SDKItemLoadListener loadListener) {
        final VideoRelay relay = new VideoRelay(this, "baidu", activity, osetPosId, sortBean, listener, loadListener).requested();
        fullScreenVideoAd = new FullScreenVideoAd(activity, sortBean.getKey(), new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onVideoDownloadSuccess() {
                relay.loaded();
            }

            @Override
            public void onAdFailed(String reason) {
                relay.failed(reason);
            }

            @Override
            public void onAdShow() {
                relay.started();
            }

            @Override
            public void onPlayCompletion() {
                relay.ended();
            }

            @Override
            public void onAdClose(float playScale) {
                relay.closed();
            }
        });
        fullScreenVideoAd.load();
    }

    /** Shows the loaded full-screen video once. */
    public void show() {
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd.show();
            fullScreenVideoAd = null;
        }
    }
}
