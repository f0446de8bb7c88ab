/* A plain stand-in for the Sigmob SDK's interstitial ad: one plain video, or error 600100 for an unfilled key. */
package com.sigmob.windad.interstitial;

import android.app.Activity;

import standin.StandIn;

public class WindInterstitialAd {
    private final Activity activity;
    private final String placementId;
    private WindInterstitialAdListener listener;
    private boolean loaded;

    public interface WindInterstitialAdListener {
        void onInterstitialAdLoadSuccess(String placementId);

        void onInterstitialAdLoadError(int code, String placementId);

        void onInterstitialAdPlayStart(String placementId);

        void onInterstitialAdPlayEnd(String placementId);

        void onInterstitialAdClosed(String placementId);
    }

    public WindInterstitialAd(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.load(placementId, () -> {
            loaded = true;
            listener.onInterstitialAdLoadSuccess(placementId);
        }, () -> listener.onInterstitialAdLoadError(600100, placementId));
    }

    public void show() {
        if (!loaded) {
            return;
        }
        StandIn.play(activity, "sigmob", () -> listener.onInterstitialAdPlayStart(placementId),
                () -> listener.onInterstitialAdPlayEnd(placementId), () -> listener.onInterstitialAdClosed(placementId));
    }

    public void destroy() {
        loaded = false;
    }
}
