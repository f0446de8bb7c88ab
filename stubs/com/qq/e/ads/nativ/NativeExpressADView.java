/* A plain stand-in for the Guangdiantong (GDT) SDK's feed / draw ad view: a placeholder. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;

import standin.StandIn;

public class NativeExpressADView extends StandIn.AdView {

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context, "Guangdiantong");
        reports(() -> listener.onADExposure(this), () -> listener.onADClicked(this), () -> listener.onADClosed(this));
    }

    public void destroy() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }
}
