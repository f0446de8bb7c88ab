package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.OSETVideoListener;
import com.od.core.RewardVideoCacheManager;

/** The app's reward video: preloads a slot's ad (startLoad) and shows it on demand (showAd). */
public class OSETRewardVideoCache {
    private static OSETRewardVideoCache instance;
    /**
     * Every setter writes to the one shared manager. Settings therefore stay in force for later
     * loads until they are changed.
     */
    private final RewardVideoCacheManager manager = RewardVideoCacheManager.getInstance();

    public static synchronized OSETRewardVideoCache getInstance() {
        if (instance == null) {
            instance = new OSETRewardVideoCache();
        }
        return instance;
    }

    /**
     * Each setter returns this so calls can be chained before startLoad().
     */
    public OSETRewardVideoCache setContext(Activity context) {
        manager.setContext(context);
        return this;
    }

    /** Sends the reward init request when a reward video starts. */
    public OSETRewardVideoCache setVerify(boolean verify) {
        manager.verify = verify;
        return this;
    }

    /** Has the ad server verify each reward. */
    public OSETRewardVideoCache setServiceReward(boolean serviceReward) {
        manager.serviceReward = serviceReward;
        return this;
    }

    public OSETRewardVideoCache setUserId(String userId) {
        manager.setUserId(userId);
        return this;
    }

    public OSETRewardVideoCache setPosId(String posId) {
        manager.setPosId(posId);
        return this;
    }

    public OSETRewardVideoCache setOSETVideoListener(OSETVideoListener listener) {
        manager.listener = listener;
        return this;
    }

    /**
     * Uses whatever settings are in force at this moment, so set them first.
     */
    public void startLoad() {
        manager.startLoad();
    }

    public void showAd(Activity activity) {
        manager.showAd(activity);
    }

    /**
     * Clears the manager's loaded ad. OSETTreasureActivity calls this before loading its own slot
     * and again when it closes.
     */
    public void destroy() {
        manager.destroy();
    }
}
