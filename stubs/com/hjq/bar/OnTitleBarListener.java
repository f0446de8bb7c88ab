/* A stand-in for TitleBar's listener (com.hjq.bar). */
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    void onLeftClick(View view);

    void onRightClick(View view);
}
