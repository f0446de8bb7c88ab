package com.kc.openset;

import android.view.View;

import java.util.List;

/** Events of an information (feed or banner) ad view. */
public interface OSETInformationListener extends OSETBaseListener {
    /** The loaded ads' views, for the caller to put on screen. */
    void onLoad(List<View> views);

    /**
     * Each view callback receives the ad view the event belongs to.
     */
    void onClick(View view);

    void onClose(View view);

    void onShow(View view);
}
