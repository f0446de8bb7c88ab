/*
 * A plain stand-in for the Chuanshanjia (Pangle) SDK's full-screen video ad: its show opens the stand-in
 * video page, which reports show and completion, then close when it is left.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.StandIn;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onVideoComplete();

        void onAdClose();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        StandIn.play(activity, "chuanshanjia", new StandIn.Playback() {
            @Override
            public void onStart() {
                listener.onAdShow();
            }

            @Override
            public void onEnd() {
                listener.onVideoComplete();
            }

            @Override
            public void onClose() {
                listener.onAdClose();
            }
        });
    }
}
