/*
 * Connects a network's express feed ads and its full-screen video to the SDK's relays. A feed load
 * wires each returned view's click, exposure and dislike to one FeedRelay, then hands over all the
 * views together. A direct video load and a cache load share one private load, which maps the
 * network callbacks onto a VideoRelay. That load keeps the ad until show() plays it.
 */
package com.od.adapter;

import android.app.Activity;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.kc.openset.OSETInformationListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.BaseAdFactory;
import com.kc.openset.ad.CacheData;
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.BaseSdk;
import com.od.core.CacheAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaiduAdapter extends BaseSdk implements CacheAdapter {

    public void load(Activity activity, String osetPosId, SortBean sortBean, OSETInformationListener listener, SDKItemLoadListener loadListener) {
        // "baidu" is the channel name this network carries in its relays and tracking.
        final FeedRelay relay = new FeedRelay(this, "baidu", activity, osetPosId, sortBean, listener, loadListener);
        relay.requested();
        new BaiduNativeManager(activity, sortBean.getKey()).loadExpressAd(new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> ads) {
                List<View> views = new ArrayList<>();
                // Each view is captured as final, so every callback reports the same view object
                // the caller receives in loaded().
                for (ExpressResponse ad : ads) {
                    final View view = ad.getExpressAdView();
                    ad.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                        @Override
                        public void onAdClick() {
                            relay.clicked(view);
                        }

                        @Override
                        public void onAdExposed() {
                            relay.shown(view);
                        }
                    });
                    // A dislike is relayed as a close of that one view.
                    ad.setAdDislikeListener(reason -> relay.closed(view));
                    views.add(view);
                }
                // Every view's listeners are attached before the list is delivered.
                relay.loaded(views);
            }

            @Override
            public void onNoAd(int code, String message) {
                // The numeric code is turned into the error string; the message is not passed on.
                relay.failed(String.valueOf(code));
            }
        });
    }

    /**
     * An adapter holds only one pending video. Each load replaces it, and show() clears it.
     */
    private FullScreenVideoAd fullScreenVideoAd;

    public void load(Activity activity, String osetPosId, SortBean sortBean, OSETVideoListener listener, SDKItemLoadListener loadListener) {
        final VideoRelay relay = new VideoRelay(this, "baidu", activity, osetPosId, sortBean, listener, loadListener);
        relay.requested();
        load(relay);
    }

    @Override
    public void loadCache(Activity activity, BaseAdFactory factory, SortBean sortBean, boolean reward) {
        // This listener has no reward callback, so OverVideo grants the reward when the video
        // ends, but only if reward is true.
        load(new CacheRelay.OverVideo(this, "baidu", activity, factory, sortBean, reward));
    }

    private void load(final VideoRelay relay) {
        fullScreenVideoAd = new FullScreenVideoAd(relay.activity, relay.sortBean.getKey(), new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onVideoDownloadSuccess() {
                // The load is reported once the video has downloaded, not when the ad server
                // answers.
                relay.loaded();
            }

            @Override
            public void onAdFailed(String reason) {
                relay.failed(reason);
            }

            @Override
            public void onAdShow() {
                relay.started();
            }

            @Override
            public void onPlayCompletion() {
                relay.ended();
            }

            @Override
            public void onAdClose(float playScale) {
                // playScale is ignored, and every close is relayed.
                relay.closed();
            }
        });
        fullScreenVideoAd.load();
    }

    /**
     * Plays the held video at most once. After it is cleared, another call does nothing until the
     * next load.
     */
    public void show() {
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd.show();
            fullScreenVideoAd = null;
        }
    }

    @Override
    public void showCache(Activity activity, CacheData data) {
        // data is not read here. The video from this adapter's latest load is the one that plays.
        show();
    }
}
