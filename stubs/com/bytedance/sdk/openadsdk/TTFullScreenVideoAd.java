/* A plain stand-in for the Chuanshanjia (Pangle) SDK's full-screen video ad: its show opens the stand-in video page. */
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
        StandIn.play(activity, "chuanshanjia", () -> listener.onAdShow(),
                () -> listener.onVideoComplete(), () -> listener.onAdClose());
    }
}
