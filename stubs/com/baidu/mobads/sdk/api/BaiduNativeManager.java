/* A plain stand-in for the Baidu SDK's feed loader: one placeholder ad, or error 3040 for an unfilled key. */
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
