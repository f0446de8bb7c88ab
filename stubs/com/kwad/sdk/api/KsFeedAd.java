/* A plain stand-in for the Kuaishou SDK's feed ad: a placeholder view per getFeedView. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.StandIn;

public class KsFeedAd {
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        // The download-tips callbacks are never called by this stub.
        return new StandIn.AdView(context, "Kuaishou").reports(() -> listener.onAdShow(), () -> listener.onAdClicked(),
                () -> listener.onDislikeClicked());
    }
}
