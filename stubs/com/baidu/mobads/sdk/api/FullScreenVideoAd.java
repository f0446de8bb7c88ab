/* A plain stand-in for the Baidu SDK's full-screen video ad: one plain video, or a failure for an unfilled key. */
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
        StandIn.load(adPlaceId, () -> listener.onVideoDownloadSuccess(), () -> listener.onAdFailed("3040"));
    }

    public void show() {
        // Closing always reports a play scale of 1 here; Baidu reports the share actually played.
        StandIn.play(activity, "baidu", () -> listener.onAdShow(),
                () -> listener.onPlayCompletion(), () -> listener.onAdClose(1f));
    }
}
