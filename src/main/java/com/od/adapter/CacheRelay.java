package com.od.adapter;

import android.app.Activity;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.BaseAdFactory;
import com.kc.openset.ad.CacheData;
import com.kc.openset.ad.SortBean;
import com.kc.openset.sdk.BaseSdk;
import com.od.common.AppConfig2;
import com.od.helper.AppDataHelper;

/**
 * Relays one cache load of a network to the factory's AdLoadCacheListener, and the shown video's events to
 * the adapter's videoListener (set by the cache when it shows). Sends the request tracking.
 */
class CacheRelay extends VideoRelay {
    private final BaseAdFactory factory;
    private final boolean reward;
    /** The network's ad, handed to the factory with the fill. */
    Object ad;

    CacheRelay(BaseSdk sdk, String channel, Activity activity, BaseAdFactory factory, SortBean sortBean, String adType, boolean reward) {
        // No OSET or item load listener: a cache load answers the factory through answer instead.
        super(sdk, channel, activity, factory.getPosId(), sortBean, adType, null, null);
        this.factory = factory;
        this.reward = reward;
        // Reward verification sends this user id.
        sdk.userId = factory.getUserId();
        // The request is tracked here, so adapters must not call requested for cache loads.
        requested();
    }

    @Override
    void answer(boolean filled) {
        if (filled) {
            // The fill carries the network's ad, so ad must be set before the load can answer.
            factory.getAdLoadListener().onSuccess(new CacheData(sdk, ad, channel, sortBean.getRequestId(), sortBean.getKey(), sortBean.getPrice(), sortBean.isBidding()));
        } else {
            factory.getAdLoadListener().onFail(sortBean.getRequestId(), sortBean.getKey());
        }
    }

    @Override
    OSETVideoListener listener() {
        // Read on every event, because the cache sets videoListener only when it shows, long after
        // the load.
        return sdk.videoListener;
    }

    /** A reward video's reward, also verified by the ad server when the service reward is on. */
    void rewarded() {
        // Full video loads never reward.
        if (!reward) {
            return;
        }
        if (BaseSdk.isServiceReward) {
            AppDataHelper.verifyReward(activity.getApplicationContext(), sdk.userId, sortBean.getRequestId(), AppConfig2.appKey, osetPosId);
        }
        // No listener when none was set at show time or it was removed after a close.
        if (listener() != null) {
            listener().onReward(sortBean.getRequestId());
        }
    }

    @Override
    public void closed() {
        // Close reaches the listener first; removing it afterwards stops later events of this
        // adapter from reaching the closed show's listener.
        super.closed();
        sdk.removeListener();
    }

    /** A cache load over the network's full-screen video: a reward video rewards at the video's end. */
    static class OverVideo extends CacheRelay {
        OverVideo(BaseSdk sdk, String channel, Activity activity, BaseAdFactory factory, SortBean sortBean, boolean reward) {
            super(sdk, channel, activity, factory, sortBean, reward ? sdk.getRewardAdType() : sdk.getFullVideoAdType(), reward);
        }

        @Override
        public void ended() {
            // End is tracked and reported before the reward.
            super.ended();
            rewarded();
        }
    }
}
