/* A plain stand-in for the Kuaishou SDK's loader: the asked number of placeholder ads or one video, or error 40003. */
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

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        // Only onRewardVideoAdLoad is called; the Kuaishou SDK reports onRewardVideoResult first
        // when the ad data arrives, which never happens here.
        StandIn.load(scene.posId, () -> listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd())),
                () -> listener.onError(40003, "no ad"));
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        StandIn.load(scene.posId, () -> {
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                ads.add(new KsFeedAd());
            }
            listener.onFeedAdLoad(ads);
        }, () -> listener.onError(40003, "no ad"));
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        StandIn.load(scene.posId, () -> listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd())),
                () -> listener.onError(40003, "no ad"));
    }
}
