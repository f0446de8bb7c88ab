/*
 * Keeps one process-wide reward-video cache: getInstance lazily creates the single instance under
 * the class lock, newBuilder makes loads go through a reward-mode VideoAdFactory, and show copies
 * the inherited serviceReward and userId plus the current listener onto the cached entry's SDK
 * object before that adapter shows it; destroy drops the listener after the base teardown.
 */
package com.od.core;

import android.app.Activity;

import com.kc.openset.OSETBaseListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.BaseAdFactory;
import com.kc.openset.ad.CacheData;
import com.kc.openset.sdk.BaseSdk;

/** The reward-video cache behind OSETRewardVideoCache. */
public class RewardVideoCacheManager extends AdCacheManager {
    private static RewardVideoCacheManager instance;
    public OSETVideoListener listener;

    public static synchronized RewardVideoCacheManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoCacheManager();
        }
        return instance;
    }

    @Override
    protected BaseAdFactory.Builder newBuilder() {
        return new VideoAdFactory.Builder(true);
    }

    @Override
    protected OSETBaseListener listener() {
        return listener;
    }

    @Override
    protected void show(Activity activity, CacheData data) {
        BaseSdk.isServiceReward = serviceReward;
        data.sdk.userId = userId;
        // The listener is copied at show time, so whichever listener is set last before showing
        // hears this video's events.
        data.sdk.videoListener = listener;
        ((CacheAdapter) data.sdk).showCache(activity, data);
    }

    @Override
    public void destroy() {
        super.destroy();
        listener = null;
    }
}
