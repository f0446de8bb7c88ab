package com.od.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.kc.openset.OSETInformationListener;
import com.kc.openset.OSETListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.BaseSdk;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/** The Guangdiantong (GDT) network. */
public class GdtDrawLoader extends BaseSdk {
    /** The loaded feed and draw ad views, destroyed by their owner. */
    public final List<NativeExpressADView> adViews = new ArrayList<>();

    /** Loads sortBean's count of feed or draw ads for the listener. */
    public void load(Activity activity, String osetPosId, SortBean sortBean, OSETInformationListener listener, SDKItemLoadListener loadListener) {
        final FeedRelay relay = new FeedRelay(this, "guangdiantong", activity, osetPosId, sortBean, listener, loadListener).requested();
        new NativeExpressAD(activity, sortBean.getKey(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                relay.failed(String.valueOf(error.getErrorCode()));
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                adViews.addAll(views);
                relay.loaded(views);
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                relay.shown(view);
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                relay.clicked(view);
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                relay.closed(view);
            }
        }).loadAD(sortBean.getCount());
    }

    /** The loaded full-screen video, destroyed by its owner. */
    public UnifiedInterstitialAD interstitialAd;

    /** Loads a full-screen video for the listener. */
    public void load(Activity activity, String osetPosId, SortBean sortBean, OSETVideoListener listener, SDKItemLoadListener loadListener) {
        final VideoRelay relay = new VideoRelay(this, "guangdiantong", activity, osetPosId, sortBean, listener, loadListener).requested();
        interstitialAd = new UnifiedInterstitialAD(activity, sortBean.getKey(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                relay.loaded();
            }

            @Override
            public void onNoAD(AdError error) {
                relay.failed(String.valueOf(error.getErrorCode()));
            }

            @Override
            public void onADExposure() {
                relay.started();
            }

            @Override
            public void onVideoComplete() {
                relay.ended();
            }

            @Override
            public void onADClosed() {
                relay.closed();
            }
        });
        interstitialAd.loadFullScreenAD();
    }

    public void show(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }

    /** Loads a splash ad into the container; its show, click and dismissal go to the listener. */
    public void loadSplash(final Activity activity, ViewGroup container, final String osetPosId, final SortBean sortBean, final OSETListener listener, final SDKItemLoadListener loadListener) {
        requestTrackLogUpLoad(activity, osetPosId, "guangdiantong", userId, sortBean, "splash");
        new SplashAD(activity, sortBean.getKey(), new SplashADListener() {
            @Override
            public void onNoAD(AdError error) {
                requestErrorLogUpLoad(activity, osetPosId, "guangdiantong", userId, sortBean, "splash", String.valueOf(error.getErrorCode()));
                loadListener.onerror();
            }

            @Override
            public void onADPresent() {
                requestSuccessLogUpLoad(activity, osetPosId, "guangdiantong", userId, sortBean, "splash");
                impTrackLogUpLoad(activity, osetPosId, "guangdiantong", userId, sortBean, "splash");
                loadListener.onLoad("guangdiantong");
                listener.onShow();
            }

            @Override
            public void onADClicked() {
                clickTrackLogUpLoad(activity, osetPosId, "guangdiantong", userId, sortBean, "splash");
                listener.onClick();
            }

            @Override
            public void onADDismissed() {
                closeTrackLogUpLoad(activity, osetPosId, "guangdiantong", userId, sortBean, "splash");
                listener.onClose();
            }
        }).fetchAndShowIn(container);
    }
}
