/*
 * A plain stand-in for the Kuaishou SDK's loader: a load fills with the asked number of placeholder ads,
 * or reports error 40003 for a key the ad server marks as unfilled.
 */
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class KsLoadManager {

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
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
}
