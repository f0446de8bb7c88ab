package com.od.adapter;

import android.app.Activity;
import android.view.View;

import com.kc.openset.OSETInformationListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.BaseAdFactory;
import com.kc.openset.ad.CacheData;
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.BaseSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.od.core.CacheAdapter;
import com.od.ksadapter.FeedAdListener;
import com.od.ksadapter.RewardVideoCacheLoader;

import java.util.ArrayList;
import java.util.List;

/** The Kuaishou network; its channel name is "c". */
public class KuaishouAdapter extends BaseSdk implements CacheAdapter {
    /** The bidding token of the sequence entry. */
    public String token;

    /** Loads sortBean's count of feed or draw ads for the listener; each ad's events go through a FeedAdListener. */
    public void load(final Activity activity, final String osetPosId, final SortBean sortBean, final OSETInformationListener listener, SDKItemLoadListener loadListener) {
        final FeedRelay relay = new FeedRelay(this, "c", activity, osetPosId, sortBean, listener, loadListener).requested();
        KsScene scene = new KsScene.Builder(sortBean.getKey()).adNum(sortBean.getCount()).setBidResponse(token).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                relay.failed(String.valueOf(code));
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> ads) {
                List<View> views = new ArrayList<>();
                for (KsFeedAd ad : ads) {
                    View view = ad.getFeedView(activity);
                    // FeedAdListener uploads a view's click once, keyed by its tag.
                    view.setTag(sortBean.getRequestId() + "_" + views.size());
                    ad.setAdInteractionListener(new FeedAdListener(KuaishouAdapter.this, activity, "ks_click_", view, osetPosId, sortBean, listener));
                    views.add(view);
                }
                relay.loaded(views);
            }
        });
    }

    /** The loaded full-screen video, until it is shown. */
    public KsFullScreenVideoAd fullVideoAd;

    /** Loads a full-screen video for the listener. */
    public void load(Activity activity, String osetPosId, SortBean sortBean, OSETVideoListener listener, SDKItemLoadListener loadListener) {
        final VideoRelay relay = new VideoRelay(this, "c", activity, osetPosId, sortBean, listener, loadListener).requested();
        KsScene scene = new KsScene.Builder(sortBean.getKey()).setBidResponse(token).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                relay.failed(String.valueOf(code));
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads) {
                fullVideoAd = ads.get(0);
                fullVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onVideoPlayStart() {
                        relay.started();
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        relay.ended();
                    }

                    @Override
                    public void onPageDismiss() {
                        relay.closed();
                    }
                });
                relay.loaded();
            }
        });
    }

    /** Shows the loaded full-screen video once. */
    public void show(Activity activity) {
        if (fullVideoAd != null) {
            fullVideoAd.showFullScreenVideoAd(activity);
            fullVideoAd = null;
        }
    }

    /** Loads a reward video for a cache through RewardVideoCacheLoader (the reward init goes out when verify is on). */
    @Override
    public void loadCache(Activity activity, BaseAdFactory factory, SortBean sortBean, boolean reward) {
        userId = factory.getUserId();
        requestTrackLogUpLoad(activity, factory.getPosId(), "c", userId, sortBean, getRewardAdType());
        KsAdSDK.getLoadManager().loadRewardVideoAd(new KsScene.Builder(sortBean.getKey()).build(), new RewardVideoCacheLoader(this, sortBean.getKey(), activity, factory.getPosId(), sortBean, factory.getAdLoadListener(), sortBean.getRequestId(), reward && factory.isVerify()));
    }

    @Override
    public void showCache(Activity activity, CacheData data) {
        ((KsRewardVideoAd) data.ad).showRewardVideoAd(activity);
    }
}
