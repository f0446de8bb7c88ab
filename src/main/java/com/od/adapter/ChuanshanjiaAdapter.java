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
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.BaseSdk;

import java.util.ArrayList;
import java.util.List;

/** The Chuanshanjia (Pangle) network. */
public class ChuanshanjiaAdapter extends BaseSdk {
    /** The loaded feed and draw ads, destroyed by their owner. */
    public final List<TTNativeExpressAd> ads = new ArrayList<>();

    /** Loads sortBean's count of feed or draw ads for the listener. */
    public void load(Activity activity, String osetPosId, SortBean sortBean, OSETInformationListener listener, SDKItemLoadListener loadListener) {
        final FeedRelay relay = new FeedRelay(this, "chuanshanjia", activity, osetPosId, sortBean, listener, loadListener).requested();
        AdSlot slot = new AdSlot.Builder().setCodeId(sortBean.getKey()).setAdCount(sortBean.getCount()).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                relay.failed(String.valueOf(code));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> loaded) {
                ads.addAll(loaded);
                List<View> views = new ArrayList<>();
                for (TTNativeExpressAd ad : loaded) {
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

    /** Loads a full-screen video for the listener. */
    public void load(Activity activity, String osetPosId, SortBean sortBean, OSETVideoListener listener, SDKItemLoadListener loadListener) {
        final VideoRelay relay = new VideoRelay(this, "chuanshanjia", activity, osetPosId, sortBean, listener, loadListener).requested();
        AdSlot slot = new AdSlot.Builder().setCodeId(sortBean.getKey()).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                relay.failed(String.valueOf(code));
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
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

    /** Shows the loaded full-screen video once. */
    public void show(Activity activity) {
        if (fullVideoAd != null) {
            fullVideoAd.showFullScreenVideoAd(activity);
            fullVideoAd = null;
        }
    }
}
