package com.od.adapter;

import android.app.Activity;

import com.kc.openset.sdk.BaseSdk;
import com.kc.openset.sdk.dsp.reward.ODFullScreenVideo;

/** The SDK's own DSP. */
public class OpenDspAdapter extends BaseSdk {
    /** The channel name its tracking reports ("opendsp", or the fallback's). */
    public String channel;

    /** The full-screen video being loaded or loaded. */
    public ODFullScreenVideo fullScreenVideo;

    public void show(Activity activity) {
        if (fullScreenVideo != null) {
            fullScreenVideo.show(activity);
        }
    }
}
