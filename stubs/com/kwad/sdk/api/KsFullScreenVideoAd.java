/* A plain stand-in for the Kuaishou SDK's full-screen video ad: its show opens the stand-in video page. */
package com.kwad.sdk.api;

import android.app.Activity;

import standin.StandIn;

public class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onPageDismiss();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        StandIn.play(activity, "Kuaishou", () -> listener.onVideoPlayStart(),
                () -> listener.onVideoPlayEnd(), () -> listener.onPageDismiss());
    }
}
