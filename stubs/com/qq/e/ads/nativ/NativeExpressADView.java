/* A plain stand-in for the Guangdiantong (GDT) SDK's feed / draw ad view: a placeholder. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;

import standin.StandIn;

public class NativeExpressADView extends StandIn.AdView {

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context, "Guangdiantong");
        events = new StandIn.Events() {
            @Override
            public void shown() {
                listener.onADExposure(NativeExpressADView.this);
            }

            @Override
            public void clicked() {
                listener.onADClicked(NativeExpressADView.this);
            }

            @Override
            public void closed() {
                listener.onADClosed(NativeExpressADView.this);
            }
        };
    }

    public void destroy() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }
}
