/* A plain stand-in for the GroMore SDK's feed / draw loader: the asked number of placeholder ads, or error 20005. */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class GMUnifiedNativeAd {
    private final Context context;
    private final String adUnitId;

    public interface GMNativeAdLoadCallback {
        void onAdLoaded(List<GMNativeAd> ads);

        void onAdLoadedFail(AdError error);
    }

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(int count, GMNativeAdLoadCallback callback) {
        StandIn.load(adUnitId, () -> {
            List<GMNativeAd> ads = new ArrayList<>();
            // Always gives exactly the asked count; GroMore may fill fewer ads than asked.
            for (int i = 0; i < count; i++) {
                ads.add(new GMNativeAd(context));
            }
            callback.onAdLoaded(ads);
        }, () -> callback.onAdLoadedFail(new AdError(20005)));
    }
}
