package com.od.adapter;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.kc.openset.OSETInformationListener;
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.BaseSdk;

import java.util.ArrayList;
import java.util.List;

/** The GroMore network. */
public class GromoreAdapter extends BaseSdk {
    private final List<GMNativeAd> nativeAds = new ArrayList<>();

    /** Loads sortBean's count of feed or draw ads for the listener. */
    public void load(final Activity activity, String osetPosId, SortBean sortBean, OSETInformationListener listener, SDKItemLoadListener loadListener) {
        final FeedRelay relay = new FeedRelay(this, "gromore", activity, osetPosId, sortBean, listener, loadListener).requested();
        new GMUnifiedNativeAd(activity, sortBean.getKey()).loadAd(sortBean.getCount(), new GMUnifiedNativeAd.GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                nativeAds.addAll(ads);
                List<View> views = new ArrayList<>();
                for (GMNativeAd ad : ads) {
                    final View view = ad.getExpressView();
                    ad.setNativeAdListener(new GMNativeAd.GMNativeExpressAdListener() {
                        @Override
                        public void onAdClick() {
                            relay.clicked(view);
                        }

                        @Override
                        public void onAdShow() {
                            relay.shown(view);
                        }
                    });
                    ad.setDislikeCallback(activity, (position, value) -> relay.closed(view));
                    views.add(view);
                }
                relay.loaded(views);
            }

            @Override
            public void onAdLoadedFail(AdError error) {
                relay.failed(String.valueOf(error.code));
            }
        });
    }

    /** Destroys the loaded feed and draw ads. */
    public void destroy() {
        for (GMNativeAd ad : nativeAds) {
            ad.destroy();
        }
        nativeAds.clear();
    }

    /** A full-screen video to show; nothing in the SDK loads one. */
    public GMFullVideoAd fullVideoAd;
}
