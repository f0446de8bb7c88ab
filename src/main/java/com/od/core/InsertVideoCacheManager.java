/*
 * Runs the shared cache walk for insert videos with a factory built as
 * VideoAdFactory.Builder(false), and reports to one OSETListener. Adapters only speak
 * OSETVideoListener, so each show wraps the insert listener in a video listener that passes on
 * show, click, close and errors and drops the other events.
 */
package com.od.core;

import android.app.Activity;

import com.kc.openset.OSETBaseListener;
import com.kc.openset.OSETListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.BaseAdFactory;
import com.kc.openset.ad.CacheData;

/** The insert-video cache behind BaseInsertVideoCache. */
public class InsertVideoCacheManager extends AdCacheManager {
    private static InsertVideoCacheManager instance;
    public OSETListener listener;

    /**
     * Created on the first call; synchronized so that concurrent callers get the same instance.
     */
    public static synchronized InsertVideoCacheManager getInstance() {
        if (instance == null) {
            instance = new InsertVideoCacheManager();
        }
        return instance;
    }

    public void setOSETAdListener(OSETListener listener) {
        this.listener = listener;
    }

    @Override
    protected BaseAdFactory.Builder newBuilder() {
        return new VideoAdFactory.Builder(false);
    }

    @Override
    protected OSETBaseListener listener() {
        return listener;
    }

    /** The adapters report video events; the insert listener hears show, click, close and errors. */
    @Override
    protected void show(Activity activity, CacheData data) {
        // The listener is read once here, so setting another one later does not redirect this
        // show; with none set, the adapter gets a null videoListener.
        final OSETListener target = listener;
        data.sdk.videoListener = target == null ? null : new OSETVideoListener() {
            @Override
            public void onLoad() {
            }

            @Override
            public void onShow() {
                target.onShow();
            }

            @Override
            public void onClick() {
                target.onClick();
            }

            @Override
            public void onClose(String key) {
                target.onClose();
            }

            @Override
            public void onReward(String key) {
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoEnd(String key) {
            }

            @Override
            public void onError(String code, String msg) {
                target.onError(code, msg);
            }
        };
        ((CacheAdapter) data.sdk).showCache(activity, data);
    }

    @Override
    public void destroy() {
        // Clears the listener as well, after the shared state.
        super.destroy();
        listener = null;
    }
}
