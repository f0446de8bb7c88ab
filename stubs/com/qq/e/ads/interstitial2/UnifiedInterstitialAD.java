/* A plain stand-in for the GDT SDK's interstitial ad: one plain video, or error 5004 for an unfilled key. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import standin.StandIn;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadFullScreenAD() {
        StandIn.load(posId, () -> {
            loaded = true;
            listener.onADReceive();
        }, () -> listener.onNoAD(new AdError(5004)));
    }

    public void showFullScreenAD(Activity activity) {
        if (!loaded) {
            return;
        }
        StandIn.play(activity, "guangdiantong", () -> listener.onADExposure(),
                () -> listener.onVideoComplete(), () -> listener.onADClosed());
    }

    public void destroy() {
        loaded = false;
    }
}
