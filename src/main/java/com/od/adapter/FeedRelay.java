package com.od.adapter;

import android.app.Activity;
import android.view.View;

import com.kc.openset.OSETInformationListener;
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.BaseSdk;
import com.od.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/** Relays one feed or draw load of a network to the OSET listener, the sequence walk and the tracking. */
public class FeedRelay {
    final BaseSdk sdk;
    final String channel;
    final Activity activity;
    final String osetPosId;
    final SortBean sortBean;
    final OSETInformationListener listener;
    final SDKItemLoadListener loadListener;

    FeedRelay(BaseSdk sdk, String channel, Activity activity, String osetPosId, SortBean sortBean, OSETInformationListener listener, SDKItemLoadListener loadListener) {
        this.sdk = sdk;
        this.channel = channel;
        this.activity = activity;
        this.osetPosId = osetPosId;
        this.sortBean = sortBean;
        this.listener = listener;
        this.loadListener = loadListener;
    }

    /** Sends the request tracking; returns this. */
    FeedRelay requested() {
        sdk.requestTrackLogUpLoad(activity, osetPosId, channel, sdk.userId, sortBean, sdk.getInformationAdType());
        return this;
    }

    /** The network had no ad: the walk goes on to the next entry. */
    public void failed(String code) {
        LogUtil.error("FeedRelay", channel + " no ad, key=" + sortBean.getKey() + " code=" + code);
        sdk.requestErrorLogUpLoad(activity, osetPosId, channel, sdk.userId, sortBean, sdk.getInformationAdType(), code);
        loadListener.onerror();
    }

    public void loaded(List<? extends View> views) {
        sdk.requestSuccessLogUpLoad(activity, osetPosId, channel, sdk.userId, sortBean, sdk.getInformationAdType());
        loadListener.onLoad(channel);
        listener.onLoad(new ArrayList<>(views));
    }

    public void shown(View view) {
        sdk.impTrackLogUpLoad(activity, osetPosId, channel, sdk.userId, sortBean, sdk.getInformationAdType());
        listener.onShow(view);
    }

    public void clicked(View view) {
        sdk.clickTrackLogUpLoad(activity, osetPosId, channel, sdk.userId, sortBean, sdk.getInformationAdType());
        listener.onClick(view);
    }

    public void closed(View view) {
        sdk.closeTrackLogUpLoad(activity, osetPosId, channel, sdk.userId, sortBean, sdk.getInformationAdType());
        listener.onClose(view);
    }
}
