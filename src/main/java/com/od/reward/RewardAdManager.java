package com.od.reward;

import com.kc.openset.OnVerifyResultListener;
import com.od.common.AppConfig2;
import com.od.helper.AppDataHelper;

/** Asks the ad server whether the reward of a treasure page's id was granted. */
public class RewardAdManager {
    private static RewardAdManager instance;

    public static synchronized RewardAdManager getInstance() {
        if (instance == null) {
            instance = new RewardAdManager();
        }
        return instance;
    }

    public void verify(String verifyId, OnVerifyResultListener listener) {
        // This check sends no slot id, because the null advertId is left out of the form. The key
        // field is this fixed name.
        AppDataHelper.verifyUser("OSETOneiromancy_userid", verifyId, AppConfig2.appKey, null, listener);
    }
}
