/* A plain stand-in for the Kuaishou SDK's reward video ad: its show opens the stand-in video page, with the reward at the end. */
package com.kwad.sdk.api;

import android.app.Activity;

import standin.StandIn;

public interface KsRewardVideoAd {

    interface RewardAdInteractionListener {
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

    int getECPM();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    class Plain implements KsRewardVideoAd {
        private RewardAdInteractionListener listener;

        @Override
        public int getECPM() {
            return 0;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            StandIn.play(activity, "kuaishou", () -> listener.onVideoPlayStart(), () -> {
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
            }, () -> listener.onPageDismiss());
        }
    }
}
