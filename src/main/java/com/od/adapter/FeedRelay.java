/*
 * Each event first runs Relay's fill or tracking step and then the matching
 * OSETInformationListener call, so tracking comes before the app's callback.
 */
package com.od.adapter;

import android.app.Activity;
import android.view.View;

import com.kc.openset.OSETInformationListener;
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.BaseSdk;

import java.util.ArrayList;
import java.util.List;

/** Relays one feed or draw load of a network to the OSET listener. */
public class FeedRelay extends Relay {
    final OSETInformationListener listener;

    FeedRelay(BaseSdk sdk, String channel, Activity activity, String osetPosId, SortBean sortBean, OSETInformationListener listener, SDKItemLoadListener loadListener) {
        // A feed relay always tracks under the information ad type.
        super(sdk, channel, activity, osetPosId, sortBean, sdk.getInformationAdType(), loadListener);
        this.listener = listener;
    }

    public void loaded(List<? extends View> views) {
        filled();
        // The views are copied into a new ArrayList, so the listener receives its own list rather
        // than the network's.
        listener.onLoad(new ArrayList<>(views));
    }

    public void shown(View view) {
        trackShown();
        listener.onShow(view);
    }

    public void clicked(View view) {
        trackClicked();
        listener.onClick(view);
    }

    public void closed(View view) {
        trackClosed();
        listener.onClose(view);
    }
}
