/* A plain stand-in for the Baidu SDK's feed ad: one placeholder view. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import standin.StandIn;

public class ExpressResponse {
    private final StandIn.AdView view;
    private ExpressInteractionListener listener;
    private ExpressDislikeListener dislikeListener;

    /**
     * Only click and exposure here; Baidu's own interface also has render success and failure
     * callbacks.
     */
    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();
    }

    public interface ExpressDislikeListener {
        void onDislikeItemClick(String reason);
    }

    ExpressResponse(Context context) {
        view = new StandIn.AdView(context, "Baidu").reports(() -> listener.onAdExposed(), () -> listener.onAdClick(),
                () -> dislikeListener.onDislikeItemClick("closed"));
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public void setAdDislikeListener(ExpressDislikeListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    public View getExpressAdView() {
        return view;
    }
}
