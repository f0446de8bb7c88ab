package com.od.adapter;

import android.app.Activity;

import com.kc.openset.OSETInformationListener;
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;

/** Relays the SDK's own DSP information ads (ODInformation) under the adapter's channel. */
public class InformationCallback extends FeedRelay {

    /**
     * key and requestId are not kept. The channel is copied from sdk.channel now, so it must be
     * set before this is built.
     */
    public InformationCallback(OpenDspAdapter sdk, Activity activity, String osetPosId, SortBean sortBean, OSETInformationListener listener, String key, SDKItemLoadListener loadListener, String requestId) {
        super(sdk, sdk.channel, activity, osetPosId, sortBean, listener, loadListener);
    }
}
