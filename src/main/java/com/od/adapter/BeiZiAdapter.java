package com.od.adapter;

import com.kc.openset.sdk.BaseSdk;

/** The BeiZi network (the "adscope" agency). */
public class BeiZiAdapter extends BaseSdk {
}
