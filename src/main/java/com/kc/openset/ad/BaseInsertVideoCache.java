/*
 * Gives a chainable front over the InsertVideoCacheManager singleton: each setter forwards its
 * value to the shared manager and returns this, and startLoad, showAd and destroy forward
 * directly. Because the state lives in the singleton, every instance shares one listener,
 * placement id, user id and context, and the last value set through any instance wins.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.OSETListener;
import com.od.core.InsertVideoCacheManager;

public abstract class BaseInsertVideoCache {
    public BaseInsertVideoCache setOSETListener(OSETListener listener) {
        InsertVideoCacheManager.getInstance().setOSETAdListener(listener);
        return this;
    }

    public BaseInsertVideoCache setPosId(String posId) {
        InsertVideoCacheManager.getInstance().setPosId(posId);
        return this;
    }

    public BaseInsertVideoCache setUserId(String userId) {
        InsertVideoCacheManager.getInstance().setUserId(userId);
        return this;
    }

    /**
     * Stores the Activity in the shared manager; showAd still takes its own Activity argument for
     * display.
     */
    public BaseInsertVideoCache setContext(Activity context) {
        InsertVideoCacheManager.getInstance().setContext(context);
        return this;
    }

    public void startLoad() {
        InsertVideoCacheManager.getInstance().startLoad();
    }

    public void showAd(Activity context) {
        InsertVideoCacheManager.getInstance().showAd(context);
    }

    public void destroy() {
        InsertVideoCacheManager.getInstance().destroy();
    }

}
