/*
 * Lists one load call per network for a cache factory. Each call takes the sequence entry plus the
 * activity and context to load in, and returns nothing, so a load's outcome has to come back
 * through a listener rather than a return value.
 */
package com.od.core;

import android.app.Activity;
import android.content.Context;

import com.kc.openset.ad.SortBean;

/** A cache factory's loads, one per network (other sdk: Kuaishou, direct: the fp entry, adscope: BeiZi). */
public interface AdFactory {
    void loadChuanshanjiaAd(SortBean sortBean, Activity activity, Context context);

    void loadGuangdiantongAd(SortBean sortBean, Activity activity, Context context);

    void loadSigmobAd(SortBean sortBean, Activity activity, Context context);

    void loadOtherSdkAd(SortBean sortBean, Activity activity, Context context);

    void loadBaiduAd(SortBean sortBean, Activity activity, Context context);

    void loadGromoreAd(SortBean sortBean, Activity activity, Context context);

    void loadDirectAd(SortBean sortBean, Activity activity, Context context);

    void loadAdscopeAd(SortBean sortBean, Activity activity, Context context);
}
