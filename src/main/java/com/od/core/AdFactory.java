package com.od.core;

import android.app.Activity;
import android.content.Context;

import com.kc.openset.ad.SortBean;

/** The loads of a cache factory, one per network; each answers the factory's AdLoadCacheListener. */
public interface AdFactory {
    void loadChuanshanjiaAd(SortBean sortBean, Activity activity, Context context);

    void loadGuangdiantongAd(SortBean sortBean, Activity activity, Context context);

    void loadSigmobAd(SortBean sortBean, Activity activity, Context context);

    /** Kuaishou. */
    void loadOtherSdkAd(SortBean sortBean, Activity activity, Context context);

    void loadBaiduAd(SortBean sortBean, Activity activity, Context context);

    void loadGromoreAd(SortBean sortBean, Activity activity, Context context);

    /** The fp entry: the SDK's own DSP. */
    void loadDirectAd(SortBean sortBean, Activity activity, Context context);

    /** BeiZi. */
    void loadAdscopeAd(SortBean sortBean, Activity activity, Context context);
}
