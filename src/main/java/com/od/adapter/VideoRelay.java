package com.od.adapter;

import android.app.Activity;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.BaseSdk;
import com.od.util.LogUtil;

/**
 * Relays one full-screen video load of a network to the OSET video listener, the sequence walk and the
 * tracking. The listener's keys are the entry's requestId.
 */
public class VideoRelay {
    final BaseSdk sdk;
    final String channel;
    public final Activity activity;
    final String osetPosId;
    final SortBean sortBean;
    final OSETVideoListener listener;
    final SDKItemLoadListener loadListener;

    VideoRelay(BaseSdk sdk, String channel, Activity activity, String osetPosId, SortBean sortBean, OSETVideoListener listener, SDKItemLoadListener loadListener) {
        this.sdk = sdk;
        this.channel = channel;
        this.activity = activity;
        this.osetPosId = osetPosId;
        this.sortBean = sortBean;
        this.listener = listener;
        this.loadListener = loadListener;
    }

    /** Sends the request tracking; returns this. */
    VideoRelay requested() {
        sdk.requestTrackLogUpLoad(activity, osetPosId, channel, sdk.userId, sortBean, sdk.getFullVideoAdType());
        return this;
    }

    /** The network had no ad: the walk goes on to the next entry. */
    public void failed(String code) {
        LogUtil.error("VideoRelay", channel + " no video, key=" + sortBean.getKey() + " code=" + code);
        sdk.requestErrorLogUpLoad(activity, osetPosId, channel, sdk.userId, sortBean, sdk.getFullVideoAdType(), code);
        loadListener.onerror();
    }

    /** The ad is ready: showAd may show it from now on. */
    public void loaded() {
        sdk.requestSuccessLogUpLoad(activity, osetPosId, channel, sdk.userId, sortBean, sdk.getFullVideoAdType());
        loadListener.onLoad(channel);
        listener.onLoad();
    }

    public void started() {
        sdk.impTrackLogUpLoad(activity, osetPosId, channel, sdk.userId, sortBean, sdk.getFullVideoAdType());
        listener.onShow();
        listener.onVideoStart();
    }

    public void clicked() {
        sdk.clickTrackLogUpLoad(activity, osetPosId, channel, sdk.userId, sortBean, sdk.getFullVideoAdType());
        listener.onClick();
    }

    public void ended() {
        listener.onVideoEnd(sortBean.getRequestId());
    }

    public void closed() {
        sdk.closeTrackLogUpLoad(activity, osetPosId, channel, sdk.userId, sortBean, sdk.getFullVideoAdType());
        listener.onClose(sortBean.getRequestId());
    }
}
