package com.od.adapter;

import android.app.Activity;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;

/**
 * Relays the SDK's own DSP full-screen video (ODFullScreenVideo) under the adapter's channel; the caller
 * has sent the request tracking.
 */
public class OpenDspFullVideoListener extends VideoRelay {

    public OpenDspFullVideoListener(OpenDspAdapter sdk, Activity activity, OSETVideoListener listener, String osetPosId, SortBean sortBean, SDKItemLoadListener loadListener, String key) {
        super(sdk, sdk.channel, activity, osetPosId, sortBean, listener, loadListener);
    }
}
