/*
 * Loads GroMore ads in two forms: native express feed ads reported through a FeedRelay on channel
 * "gromore", and a full-screen video for the video cache. Each feed ad's show, click and dislike
 * events go to the relay along with that ad's own express view. Feed ads collect in nativeAds
 * until destroy releases them. The video sits in fullVideoAd, which each cache load replaces and
 * which showCache plays once it is ready.
 */
package com.od.adapter;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.kc.openset.OSETInformationListener;
import com.kc.openset.ad.BaseAdFactory;
import com.kc.openset.ad.CacheData;
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.BaseSdk;
import com.od.core.CacheAdapter;

import java.util.ArrayList;
import java.util.List;

public class GromoreAdapter extends BaseSdk implements CacheAdapter {
    /**
     * Grows with every successful feed load, across loads, and only destroy empties it.
     */
    private final List<GMNativeAd> nativeAds = new ArrayList<>();

    public void load(final Activity activity, String osetPosId, SortBean sortBean, OSETInformationListener listener, SDKItemLoadListener loadListener) {
        final FeedRelay relay = new FeedRelay(this, "gromore", activity, osetPosId, sortBean, listener, loadListener);
        relay.requested();
        // Asks for sortBean.getCount() ads under the entry's key; either outcome ends in a single
        // relay call, loaded or failed.
        new GMUnifiedNativeAd(activity, sortBean.getKey()).loadAd(sortBean.getCount(), new GMUnifiedNativeAd.GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                nativeAds.addAll(ads);
                List<View> views = new ArrayList<>();
                for (GMNativeAd ad : ads) {
                    // The view is captured per ad so that each listener reports the view it
                    // belongs to.
                    final View view = ad.getExpressView();
                    ad.setNativeAdListener(new GMNativeAd.GMNativeExpressAdListener() {
                        @Override
                        public void onAdClick() {
                            relay.clicked(view);
                        }

                        @Override
                        public void onAdShow() {
                            relay.shown(view);
                        }
                    });
                    // Picking a dislike reason counts as a close of that view; position and value
                    // are ignored.
                    ad.setDislikeCallback(activity, (position, value) -> relay.closed(view));
                    views.add(view);
                }
                relay.loaded(views);
            }

            @Override
            public void onAdLoadedFail(AdError error) {
                relay.failed(String.valueOf(error.code));
            }
        });
    }

    public void destroy() {
        for (GMNativeAd ad : nativeAds) {
            // The clear below keeps a second destroy from releasing the same ads again.
            ad.destroy();
        }
        nativeAds.clear();
    }

    /** The loaded full-screen video, shown when it reports ready. */
    public GMFullVideoAd fullVideoAd;

    private void load(final VideoRelay relay) {
        // Each load replaces the previous video object; the listener is attached before loadAd so
        // that show, completion and close reach this load's relay.
        fullVideoAd = new GMFullVideoAd(relay.activity, relay.sortBean.getKey());
        fullVideoAd.setFullVideoAdListener(new GMFullVideoAd.GMFullVideoAdListener() {
            @Override
            public void onFullVideoAdShow() {
                relay.started();
            }

            @Override
            public void onVideoComplete() {
                relay.ended();
            }

            @Override
            public void onFullVideoAdClosed() {
                relay.closed();
            }
        });
        fullVideoAd.loadAd(new GMFullVideoAd.GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoAdLoad() {
                relay.loaded();
            }

            @Override
            public void onFullVideoLoadFail(AdError error) {
                relay.failed(String.valueOf(error.code));
            }
        });
    }

    @Override
    public void loadCache(Activity activity, BaseAdFactory factory, SortBean sortBean, boolean reward) {
        // Shares the private video load, passing a CacheRelay.OverVideo that carries the factory
        // and the reward flag.
        load(new CacheRelay.OverVideo(this, "gromore", activity, factory, sortBean, reward));
    }

    @Override
    public void showCache(Activity activity, CacheData data) {
        // Plays nothing while no video has loaded or it is not ready yet; data is not used.
        if (fullVideoAd != null && fullVideoAd.isReady()) {
            fullVideoAd.showFullAd(activity);
        }
    }
}
