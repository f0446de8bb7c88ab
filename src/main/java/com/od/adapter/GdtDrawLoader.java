/*
 * Connects a network's express native ads, full-screen interstitial video and splash ads to the
 * SDK's relays under the "guangdiantong" channel. A feed load passes the network's views straight
 * to a FeedRelay and keeps them in adViews. A video load keeps the ad in interstitialAd and relays
 * its receipt, failure, exposure, completion and close. A splash uses a plain Relay and calls its
 * fill and tracking steps directly before each OSETListener call.
 */
package com.od.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.kc.openset.OSETInformationListener;
import com.kc.openset.OSETListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.BaseAdFactory;
import com.kc.openset.ad.CacheData;
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.BaseSdk;
import com.od.core.CacheAdapter;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtDrawLoader extends BaseSdk implements CacheAdapter {
    /** The loaded feed and draw ad views, destroyed by their owner. */
    public final List<NativeExpressADView> adViews = new ArrayList<>();

    public void load(Activity activity, String osetPosId, SortBean sortBean, OSETInformationListener listener, SDKItemLoadListener loadListener) {
        final FeedRelay relay = new FeedRelay(this, "guangdiantong", activity, osetPosId, sortBean, listener, loadListener);
        relay.requested();
        // This network returns ready-built views and reports each event together with its view, so
        // no per-view wiring is needed.
        new NativeExpressAD(activity, sortBean.getKey(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                relay.failed(String.valueOf(error.getErrorCode()));
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                // Views from every load are added here, so repeated loads make the list grow.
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

    public void load(Activity activity, String osetPosId, SortBean sortBean, OSETVideoListener listener, SDKItemLoadListener loadListener) {
        final VideoRelay relay = new VideoRelay(this, "guangdiantong", activity, osetPosId, sortBean, listener, loadListener);
        relay.requested();
        load(relay);
    }

    @Override
    public void loadCache(Activity activity, BaseAdFactory factory, SortBean sortBean, boolean reward) {
        // OverVideo grants the reward when the video ends, but only if reward is true.
        load(new CacheRelay.OverVideo(this, "guangdiantong", activity, factory, sortBean, reward));
    }

    private void load(final VideoRelay relay) {
        // Each load replaces any interstitial held before.
        interstitialAd = new UnifiedInterstitialAD(relay.activity, relay.sortBean.getKey(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // The load is reported as soon as the ad is received.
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

    /**
     * Shows the interstitial from the latest load, if there is one.
     */
    public void show(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }

    @Override
    public void showCache(Activity activity, CacheData data) {
        show(activity);
    }

    /** Loads a splash ad into the container; its show, click and dismissal go to the listener. */
    public void loadSplash(Activity activity, ViewGroup container, String osetPosId, SortBean sortBean, final OSETListener listener, SDKItemLoadListener loadListener) {
        // The ad type "splash" is given as a literal, because BaseSdk has no getter for it.
        final Relay relay = new Relay(this, "guangdiantong", activity, osetPosId, sortBean, "splash", loadListener);
        relay.requested();
        // The splash is fetched and shown in the container in a single call, so the fill is
        // reported only when the splash appears.
        new SplashAD(activity, sortBean.getKey(), new SplashADListener() {
            @Override
            public void onNoAD(AdError error) {
                relay.failed(String.valueOf(error.getErrorCode()));
            }

            @Override
            public void onADPresent() {
                // The order matters here: the fill comes first, then show tracking, then the
                // listener.
                relay.filled();
                relay.trackShown();
                listener.onShow();
            }

            @Override
            public void onADClicked() {
                relay.trackClicked();
                listener.onClick();
            }

            @Override
            public void onADDismissed() {
                relay.trackClosed();
                listener.onClose();
            }
        }).fetchAndShowIn(container);
    }
}
