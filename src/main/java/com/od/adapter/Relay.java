/*
 * Holds one network load's context and turns its outcome and events into tracking uploads through
 * the BaseSdk and into the sequence walk's answer. requested goes out first. Then failed or filled
 * answers the SDKItemLoadListener once. The track methods follow as the ad is shown, clicked and
 * closed. Every upload reads sdk.userId at call time, so the adapter's current userId is the one
 * reported.
 */
package com.od.adapter;

import android.app.Activity;

import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.BaseSdk;
import com.od.util.LogUtil;

/** One load of a network: its tracking, and its outcome for the sequence walk. */
public class Relay {
    final BaseSdk sdk;
    final String channel;
    public final Activity activity;
    final String osetPosId;
    final SortBean sortBean;
    /**
     * Fixed for the relay's lifetime; every upload of this load reports the same ad type.
     */
    final String adType;
    final SDKItemLoadListener loadListener;

    Relay(BaseSdk sdk, String channel, Activity activity, String osetPosId, SortBean sortBean, String adType, SDKItemLoadListener loadListener) {
        this.sdk = sdk;
        this.channel = channel;
        this.activity = activity;
        this.osetPosId = osetPosId;
        this.sortBean = sortBean;
        this.adType = adType;
        this.loadListener = loadListener;
    }

    void requested() {
        sdk.requestTrackLogUpLoad(activity, osetPosId, channel, sdk.userId, sortBean, adType);
    }

    /** The network had no ad: the walk goes on to the next entry. */
    public void failed(String code) {
        LogUtil.error("Relay", channel + " no ad, key=" + sortBean.getKey() + " code=" + code);
        sdk.requestErrorLogUpLoad(activity, osetPosId, channel, sdk.userId, sortBean, adType, code);
        answer(false);
    }

    void filled() {
        sdk.requestSuccessLogUpLoad(activity, osetPosId, channel, sdk.userId, sortBean, adType);
        answer(true);
    }

    /**
     * loadListener is called without a null check, so every relay needs one.
     */
    void answer(boolean filled) {
        if (filled) {
            loadListener.onLoad(channel);
        } else {
            loadListener.onerror();
        }
    }

    void trackShown() {
        sdk.impTrackLogUpLoad(activity, osetPosId, channel, sdk.userId, sortBean, adType);
    }

    void trackClicked() {
        sdk.clickTrackLogUpLoad(activity, osetPosId, channel, sdk.userId, sortBean, adType);
    }

    void trackClosed() {
        sdk.closeTrackLogUpLoad(activity, osetPosId, channel, sdk.userId, sortBean, adType);
    }
}
