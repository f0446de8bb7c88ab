/* A plain stand-in for the Chuanshanjia (Pangle) SDK's feed / draw ad: one placeholder view. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.StandIn;

public class TTNativeExpressAd {
    private final StandIn.AdView view;
    private ExpressAdInteractionListener listener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdDismiss();
    }

    /**
     * The view is ready here without the Pangle SDK's render() call, and no render callbacks
     * exist.
     */
    TTNativeExpressAd(Context context) {
        view = new StandIn.AdView(context, "Chuanshanjia");
        view.reports(() -> listener.onAdShow(view, 1), () -> listener.onAdClicked(view, 1), () -> listener.onAdDismiss());
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        return view;
    }

    public void destroy() {
        listener = null;
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }
}
