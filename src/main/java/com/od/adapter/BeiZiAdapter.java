/*
 * Loads this network's rewarded video into the cache, using one CacheRelay per load. The relay
 * passes on load, failure, start, end, reward and close. A reward request and a full-video request
 * use the same ad class; they differ only in the ad type tag and in whether the relay passes the
 * reward on.
 */
package com.od.adapter;

import android.app.Activity;

import com.beizi.fusion.RewardedVideoAd;
import com.beizi.fusion.RewardedVideoAdListener;
import com.kc.openset.ad.BaseAdFactory;
import com.kc.openset.ad.CacheData;
import com.kc.openset.ad.SortBean;
import com.kc.openset.sdk.BaseSdk;
import com.od.core.CacheAdapter;

/** The BeiZi network (the "adscope" agency). */
public class BeiZiAdapter extends BaseSdk implements CacheAdapter {
    public RewardedVideoAd rewardedVideoAd;

    @Override
    public void loadCache(Activity activity, BaseAdFactory factory, SortBean sortBean, boolean reward) {
        // The ad type follows reward: with reward false, the load is tracked as "fullvideo" and
        // CacheRelay.rewarded() returns without granting.
        final CacheRelay relay = new CacheRelay(this, "adscope", activity, factory, sortBean, reward ? getRewardAdType() : getFullVideoAdType(), reward);
        rewardedVideoAd = new RewardedVideoAd(activity, sortBean.getKey(), new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                relay.loaded();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                relay.failed(String.valueOf(errorCode));
            }

            @Override
            public void onRewardedVideoAdShown() {
                relay.started();
            }

            @Override
            public void onRewardedVideoComplete() {
                relay.ended();
            }

            @Override
            public void onRewarded() {
                relay.rewarded();
            }

            @Override
            public void onRewardedVideoAdClosed() {
                relay.closed();
            }
        }, 5000);
        // The relay must hold the ad before loadAd, so that a fill hands this instance to the
        // factory inside the CacheData.
        relay.ad = rewardedVideoAd;
        rewardedVideoAd.loadAd();
    }

    /**
     * The ad stored in the CacheData is shown, not the field, so the cached instance plays even if
     * a later load replaced rewardedVideoAd.
     */
    @Override
    public void showCache(Activity activity, CacheData data) {
        ((RewardedVideoAd) data.ad).showAd(activity);
    }
}
