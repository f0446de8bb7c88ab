/*
 * Connects another network's express feed ads and full-screen video, both created through the
 * TTAdSdk ad manager. A feed load asks for sortBean.getCount() ads and keeps each loaded ad in
 * ads. It wires each view's click, show and dismiss to one FeedRelay and delivers all the views
 * together. A video load keeps the ad in fullVideoAd once it loads and relays its show, completion
 * and close; show() plays it once.
 */
package com.od.adapter;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kc.openset.OSETInformationListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.BaseAdFactory;
import com.kc.openset.ad.CacheData;
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.BaseSdk;
import com.od.core.CacheAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChuanshanjiaAdapter extends BaseSdk implements CacheAdapter {
    /** The loaded feed and draw ads, destroyed by their owner. */
    public final List<TTNativeExpressAd> ads = new ArrayList<>();

    public void load(Activity activity, String osetPosId, SortBean sortBean, OSETInformationListener listener, SDKItemLoadListener loadListener) {
        final FeedRelay relay = new FeedRelay(this, "chuanshanjia", activity, osetPosId, sortBean, listener, loadListener);
        relay.requested();
        // The slot's code id is the SortBean key, and the count lets one request return several
        // feed ads.
        AdSlot slot = new AdSlot.Builder().setCodeId(sortBean.getKey()).setAdCount(sortBean.getCount()).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                relay.failed(String.valueOf(code));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> loaded) {
                // Ads from every load are added here, so repeated loads make the list grow.
                ads.addAll(loaded);
                List<View> views = new ArrayList<>();
                for (TTNativeExpressAd ad : loaded) {
                    // The view from getExpressAdView is the one reported, rather than the v that
                    // the callbacks receive.
                    final View view = ad.getExpressAdView();
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View v, int type) {
                            relay.clicked(view);
                        }

                        @Override
                        public void onAdShow(View v, int type) {
                            relay.shown(view);
                        }

                        @Override
                        public void onAdDismiss() {
                            // Dismissing one ad closes only that ad's view.
                            relay.closed(view);
                        }
                    });
                    views.add(view);
                }
                relay.loaded(views);
            }
        });
    }

    /** The loaded full-screen video, until it is shown. */
    public TTFullScreenVideoAd fullVideoAd;

    /**
     * For a direct load, the relay reports to the given listener. The cache path wraps the same
     * load in OverVideo instead.
     */
    public void load(Activity activity, String osetPosId, SortBean sortBean, OSETVideoListener listener, SDKItemLoadListener loadListener) {
        final VideoRelay relay = new VideoRelay(this, "chuanshanjia", activity, osetPosId, sortBean, listener, loadListener);
        relay.requested();
        load(relay);
    }

    @Override
    public void loadCache(Activity activity, BaseAdFactory factory, SortBean sortBean, boolean reward) {
        load(new CacheRelay.OverVideo(this, "chuanshanjia", activity, factory, sortBean, reward));
    }

    private void load(final VideoRelay relay) {
        // The video slot sets only the code id; no ad count is given.
        AdSlot slot = new AdSlot.Builder().setCodeId(relay.sortBean.getKey()).build();
        TTAdSdk.getAdManager().createAdNative(relay.activity).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                relay.failed(String.valueOf(code));
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The ad is set before relay.loaded(), so it is already held when the load is
                // reported.
                fullVideoAd = ad;
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        relay.started();
                    }

                    @Override
                    public void onVideoComplete() {
                        relay.ended();
                    }

                    @Override
                    public void onAdClose() {
                        relay.closed();
                    }
                });
                relay.loaded();
            }
        });
    }

    /**
     * Plays the held video at most once. A second call before another load does nothing.
     */
    public void show(Activity activity) {
        if (fullVideoAd != null) {
            fullVideoAd.showFullScreenVideoAd(activity);
            fullVideoAd = null;
        }
    }

    @Override
    public void showCache(Activity activity, CacheData data) {
        // data is not read; the video from the latest load is the one that plays.
        show(activity);
    }
}
