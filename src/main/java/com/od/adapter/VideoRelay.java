/*
 * Turns a full-screen video's load and playback callbacks into tracking uploads and
 * OSETVideoListener calls, with the tracking sent before the listener call. The listener may be
 * null. loaded answers the walk through filled before it tells the listener.
 */
package com.od.adapter;

import android.app.Activity;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.BaseSdk;

/** Relays one full-screen video load of a network to its video listener; the listener's keys are the entry's requestId. */
public class VideoRelay extends Relay {
    private final OSETVideoListener listener;

    VideoRelay(BaseSdk sdk, String channel, Activity activity, String osetPosId, SortBean sortBean, String adType, OSETVideoListener listener, SDKItemLoadListener loadListener) {
        super(sdk, channel, activity, osetPosId, sortBean, adType, loadListener);
        this.listener = listener;
    }

    VideoRelay(BaseSdk sdk, String channel, Activity activity, String osetPosId, SortBean sortBean, OSETVideoListener listener, SDKItemLoadListener loadListener) {
        this(sdk, channel, activity, osetPosId, sortBean, sdk.getFullVideoAdType(), listener, loadListener);
    }

    /**
     * The event methods other than loaded reach the listener through this method, which a subclass
     * in the package can override.
     */
    OSETVideoListener listener() {
        return listener;
    }

    public void loaded() {
        filled();
        if (listener != null) {
            listener.onLoad();
        }
    }

    /**
     * A play start counts as the impression: imp tracking first, then onShow and onVideoStart.
     */
    public void started() {
        trackShown();
        if (listener() != null) {
            listener().onShow();
            listener().onVideoStart();
        }
    }

    public void clicked() {
        trackClicked();
        if (listener() != null) {
            listener().onClick();
        }
    }

    /**
     * Video end sends no tracking upload.
     */
    public void ended() {
        if (listener() != null) {
            listener().onVideoEnd(sortBean.getRequestId());
        }
    }

    public void closed() {
        trackClosed();
        if (listener() != null) {
            listener().onClose(sortBean.getRequestId());
        }
    }
}
