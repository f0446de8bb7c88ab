/* A plain stand-in for the GroMore SDK's feed / draw ad: one placeholder view. */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.StandIn;

public class GMNativeAd {
    private final StandIn.AdView view;
    private GMNativeExpressAdListener listener;
    private GMDislikeCallback dislikeCallback;

    public interface GMNativeExpressAdListener {
        void onAdClick();

        void onAdShow();
    }

    public interface GMDislikeCallback {
        void onSelected(int position, String value);
    }

    GMNativeAd(Context context) {
        view = new StandIn.AdView(context, "GroMore").reports(() -> listener.onAdShow(), () -> listener.onAdClick(),
                () -> dislikeCallback.onSelected(0, "closed"));
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored here; GroMore uses it to show its dislike dialog.
     */
    public void setDislikeCallback(Activity activity, GMDislikeCallback dislikeCallback) {
        this.dislikeCallback = dislikeCallback;
    }

    public View getExpressView() {
        return view;
    }

    public void destroy() {
        listener = null;
        dislikeCallback = null;
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }
}
