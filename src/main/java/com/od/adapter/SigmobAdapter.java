package com.od.adapter;

import com.kc.openset.sdk.BaseSdk;

/** The Sigmob network. */
public class SigmobAdapter extends BaseSdk {
}
