package com.kc.openset;

import android.view.View;

/** Events of an information (feed or banner) ad view. */
public interface OSETInformationListener extends OSETBaseListener {
    void onClick(View view);

    void onClose(View view);

    void onShow(View view);
}
