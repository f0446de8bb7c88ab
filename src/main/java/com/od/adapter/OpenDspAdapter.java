package com.od.adapter;

import com.kc.openset.sdk.BaseSdk;

/** The SDK's own DSP. */
public class OpenDspAdapter extends BaseSdk {
    /** The channel name its tracking reports ("opendsp", or the fallback's). */
    public String channel;
}
