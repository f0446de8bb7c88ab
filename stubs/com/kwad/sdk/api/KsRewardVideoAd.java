/* A plain stand-in for the Kuaishou SDK's reward video ad: its show opens the stand-in video page, with the reward at the end. */
package com.kwad.sdk.api;

import android.app.Activity;

import standin.StandIn;

public class KsRewardVideoAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onVideoPlayStart();

        void onExtraRewardVerify(int extraRewardType);

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }

    /**
     * Always 0 here; the Kuaishou ad gives its price.
     */
    public int getECPM() {
        return 0;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        StandIn.play(activity, "Kuaishou", () -> listener.onVideoPlayStart(), () -> {
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
        }, () -> listener.onPageDismiss());
    }
}
