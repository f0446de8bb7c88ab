/*
 * A plain stand-in for the Kuaishou SDK's full-screen video ad: its show opens the stand-in video page,
 * which reports start and end, then dismissal when it is left.
 */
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
        StandIn.play(activity, "kuaishou", new StandIn.Playback() {
            @Override
            public void onStart() {
                listener.onVideoPlayStart();
            }

            @Override
            public void onEnd() {
                listener.onVideoPlayEnd();
            }

            @Override
            public void onClose() {
                listener.onPageDismiss();
            }
        });
    }
}
