package com.od.adapter;

import android.app.Activity;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.BaseAdFactory;
import com.kc.openset.ad.CacheData;
import com.kc.openset.ad.SortBean;
import com.kc.openset.sdk.BaseSdk;
import com.od.common.AppConfig2;
import com.od.helper.AppDataHelper;
import com.od.util.LogUtil;

/**
 * Relays one cache load of a network to the factory's AdLoadCacheListener, and the shown video's events to
 * the adapter's videoListener (set by the cache when it shows), with the tracking.
 */
class CacheRelay {
    private final BaseSdk sdk;
    private final String channel;
    private final Activity activity;
    private final BaseAdFactory factory;
    private final SortBean sortBean;
    private final boolean reward;
    private final String adType;

    CacheRelay(BaseSdk sdk, String channel, Activity activity, BaseAdFactory factory, SortBean sortBean, boolean reward) {
        this.sdk = sdk;
        this.channel = channel;
        this.activity = activity;
        this.factory = factory;
        this.sortBean = sortBean;
        this.reward = reward;
        adType = reward ? sdk.getRewardAdType() : sdk.getFullVideoAdType();
        sdk.userId = factory.getUserId();
        sdk.requestTrackLogUpLoad(activity, factory.getPosId(), channel, sdk.userId, sortBean, adType);
    }

    void failed(String code) {
        LogUtil.error("CacheRelay", channel + " no ad, key=" + sortBean.getKey() + " code=" + code);
        sdk.requestErrorLogUpLoad(activity, factory.getPosId(), channel, sdk.userId, sortBean, adType, code);
        factory.getAdLoadListener().onFail(sortBean.getRequestId(), sortBean.getKey());
    }

    void loaded(Object ad) {
        sdk.requestSuccessLogUpLoad(activity, factory.getPosId(), channel, sdk.userId, sortBean, adType);
        factory.getAdLoadListener().onSuccess(new CacheData(sdk, ad, channel, sortBean.getRequestId(), sortBean.getKey(), sortBean.getPrice(), sortBean.isBidding()));
    }

    void started() {
        sdk.impTrackLogUpLoad(activity, factory.getPosId(), channel, sdk.userId, sortBean, adType);
        OSETVideoListener listener = sdk.videoListener;
        if (listener != null) {
            listener.onShow();
            listener.onVideoStart();
        }
    }

    void ended() {
        if (sdk.videoListener != null) {
            sdk.videoListener.onVideoEnd(sortBean.getRequestId());
        }
    }

    /** A reward video's reward, also verified by the ad server when the service reward is on. */
    void rewarded() {
        if (!reward) {
            return;
        }
        if (BaseSdk.isServiceReward) {
            AppDataHelper.verifyReward(activity.getApplicationContext(), sdk.userId, sortBean.getRequestId(), AppConfig2.appKey, factory.getPosId());
        }
        if (sdk.videoListener != null) {
            sdk.videoListener.onReward(sortBean.getRequestId());
        }
    }

    void closed() {
        sdk.closeTrackLogUpLoad(activity, factory.getPosId(), channel, sdk.userId, sortBean, adType);
        if (sdk.videoListener != null) {
            sdk.videoListener.onClose(sortBean.getRequestId());
        }
        sdk.removerListener();
    }
}
