/*
 * A plain stand-in for the Baidu SDK's full-screen video ad: a load fills with one plain video, or reports
 * a failure for a key the ad server marks as unfilled; its show opens the stand-in video page (show,
 * completion, then close when it is left).
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;

import standin.StandIn;

public class FullScreenVideoAd {
    private final Activity activity;
    private final String adPlaceId;
    private final FullScreenVideoAdListener listener;

    public interface FullScreenVideoAdListener {
        void onVideoDownloadSuccess();

        void onAdFailed(String reason);

        void onAdShow();

        void onPlayCompletion();

        void onAdClose(float playScale);
    }

    public FullScreenVideoAd(Activity activity, String adPlaceId, FullScreenVideoAdListener listener) {
        this.activity = activity;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        StandIn.later(() -> {
            if (StandIn.unfilled(adPlaceId)) {
                listener.onAdFailed("3040");
            } else {
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public void show() {
        StandIn.play(activity, "baidu", new StandIn.Playback() {
            @Override
            public void onStart() {
                listener.onAdShow();
            }

            @Override
            public void onEnd() {
                listener.onPlayCompletion();
            }

            @Override
            public void onClose() {
                listener.onAdClose(1f);
            }
        });
    }
}
