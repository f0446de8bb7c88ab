/*
 * A plain stand-in for the Kuaishou SDK's loader: a load fills with the asked number of placeholder ads
 * (or one plain full-screen video), or reports error 40003 for a key the ad server marks as unfilled.
 */
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandIn;

public class KsLoadManager {

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    /** Fills with one plain reward video ad, or reports error 40003 for an unfilled key. */
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        StandIn.later(() -> {
            if (StandIn.unfilled(scene.posId)) {
                listener.onError(40003, "no ad");
                return;
            }
            listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd.Plain()));
        });
    }

    KsLoadManager() {
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        StandIn.later(() -> {
            if (StandIn.unfilled(scene.posId)) {
                listener.onError(40003, "no ad");
                return;
            }
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                ads.add(new KsFeedAd());
            }
            listener.onFeedAdLoad(ads);
        });
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        StandIn.later(() -> {
            if (StandIn.unfilled(scene.posId)) {
                listener.onError(40003, "no ad");
                return;
            }
            List<KsFullScreenVideoAd> ads = new ArrayList<>();
            ads.add(new KsFullScreenVideoAd());
            listener.onFullScreenVideoAdLoad(ads);
        });
    }
}
