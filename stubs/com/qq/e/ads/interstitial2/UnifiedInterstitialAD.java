/*
 * A plain stand-in for the Guangdiantong (GDT) SDK's interstitial ad: a full-screen load fills with one plain
 * video, or reports error 5004 for a key the ad server marks as unfilled; its show opens the stand-in video
 * page (exposure, completion, then close when it is left) unless it was destroyed.
 */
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
        StandIn.later(() -> {
            if (StandIn.unfilled(posId)) {
                listener.onNoAD(new AdError(5004, "no ad"));
            } else {
                loaded = true;
                listener.onADReceive();
            }
        });
    }

    public void showFullScreenAD(Activity activity) {
        if (!loaded) {
            return;
        }
        StandIn.play(activity, "guangdiantong", new StandIn.Playback() {
            @Override
            public void onStart() {
                listener.onADExposure();
            }

            @Override
            public void onEnd() {
                listener.onVideoComplete();
            }

            @Override
            public void onClose() {
                listener.onADClosed();
            }
        });
    }

    public void destroy() {
        loaded = false;
    }
}
