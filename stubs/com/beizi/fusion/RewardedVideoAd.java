/* A plain stand-in for the BeiZi SDK's reward video ad: one plain video, or error 10001 for an unfilled key. */
package com.beizi.fusion;

import android.app.Activity;
import android.content.Context;

import standin.StandIn;

public class RewardedVideoAd {
    private final String adUnitId;
    private final RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String adUnitId, RewardedVideoAdListener listener, long timeout) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.load(adUnitId, () -> listener.onRewardedVideoAdLoaded(), () -> listener.onRewardedVideoAdFailedToLoad(10001));
    }

    public void showAd(Activity activity) {
        StandIn.play(activity, "beizi", () -> listener.onRewardedVideoAdShown(), () -> {
            listener.onRewardedVideoComplete();
            listener.onRewarded();
        }, () -> listener.onRewardedVideoAdClosed());
    }
}
