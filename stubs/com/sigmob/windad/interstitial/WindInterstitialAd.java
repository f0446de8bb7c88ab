/*
 * A plain stand-in for the Sigmob SDK's interstitial ad: a load fills with one plain video, or reports
 * error 600100 for a key the ad server marks as unfilled; its show opens the stand-in video page (start,
 * end, then close when it is left) unless it was destroyed.
 */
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
        StandIn.later(() -> {
            if (StandIn.unfilled(placementId)) {
                listener.onInterstitialAdLoadError(600100, placementId);
            } else {
                loaded = true;
                listener.onInterstitialAdLoadSuccess(placementId);
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        StandIn.play(activity, "sigmob", new StandIn.Playback() {
            @Override
            public void onStart() {
                listener.onInterstitialAdPlayStart(placementId);
            }

            @Override
            public void onEnd() {
                listener.onInterstitialAdPlayEnd(placementId);
            }

            @Override
            public void onClose() {
                listener.onInterstitialAdClosed(placementId);
            }
        });
    }

    public void destroy() {
        loaded = false;
    }
}
