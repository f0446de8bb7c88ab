/* A plain stand-in for the GDT SDK's splash ad: a placeholder view in the container, or error 4011. */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.StandIn;

public class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        StandIn.load(posId, () -> {
            container.addView(new StandIn.AdView(context, "guangdiantong").reports(() -> listener.onADPresent(),
                    () -> listener.onADClicked(), () -> listener.onADDismissed()));
        }, () -> listener.onNoAD(new AdError(4011)));
    }
}
