package com.od.core;

import android.app.Activity;

import com.kc.openset.ad.BaseAdFactory;
import com.kc.openset.ad.CacheData;
import com.kc.openset.ad.SortBean;

/**
 * An adapter's loads for the video caches: loadCache answers the factory's AdLoadCacheListener with a
 * CacheData (this adapter as its sdk) or onFail; showCache shows it, reporting to the adapter's videoListener.
 */
public interface CacheAdapter {
    void loadCache(Activity activity, BaseAdFactory factory, SortBean sortBean, boolean reward);

    /**
     * The manager clears its cached data before calling this, so each data is shown at most once.
     * Some adapters show their last loaded ad and do not read data.
     */
    void showCache(Activity activity, CacheData data);
}
