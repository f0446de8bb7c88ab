package com.od.adapter;

import com.kc.openset.sdk.BaseSdk;

/** The fallback (fp) entry, over the SDK's own DSP. */
public class FpAdapter extends BaseSdk {
}
