/* A plain stand-in for the GroMore SDK's full-screen video ad: a load fills, or reports error 20005; its show opens the stand-in video page. */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;

import standin.StandIn;

public class GMFullVideoAd {
    private final String adUnitId;
    private GMFullVideoAdListener listener;

    public interface GMFullVideoAdLoadCallback {
        void onFullVideoAdLoad();

        void onFullVideoLoadFail(AdError error);
    }

    public interface GMFullVideoAdListener {
        void onFullVideoAdShow();

        void onVideoComplete();

        void onFullVideoAdClosed();
    }

    public GMFullVideoAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMFullVideoAdLoadCallback callback) {
        StandIn.load(adUnitId, callback::onFullVideoAdLoad, () -> callback.onFullVideoLoadFail(new AdError(20005)));
    }

    /**
     * Always true here, even before a load or after a failed one; GroMore answers whether a loaded
     * ad can show.
     */
    public boolean isReady() {
        return true;
    }

    public void showFullAd(Activity activity) {
        StandIn.play(activity, "gromore", listener::onFullVideoAdShow, listener::onVideoComplete, listener::onFullVideoAdClosed);
    }
}
