/*
 * A plain stand-in for the Baidu SDK's feed loader: a load fills with one placeholder ad, or reports
 * error 3040 for a key the ad server marks as unfilled.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import standin.StandIn;

public class BaiduNativeManager {
    private final Context context;
    private final String adPlaceId;

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNoAd(int code, String message);
    }

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void loadExpressAd(ExpressAdListener listener) {
        StandIn.load(adPlaceId, () -> listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context))), () -> listener.onNoAd(3040, "no ad"));
    }
}
