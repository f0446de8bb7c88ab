/*
 * Loads Sigmob's interstitial as a full-screen video on channel "sigmob", either for a direct
 * request or for the video cache. Both paths share one private load that wires the interstitial's
 * callbacks to a VideoRelay. The interstitial is held in interstitialAd, which each load replaces,
 * and show and showCache play the latest one.
 */
package com.od.adapter;

import android.app.Activity;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.BaseAdFactory;
import com.kc.openset.ad.CacheData;
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.BaseSdk;
import com.od.core.CacheAdapter;
import com.sigmob.windad.interstitial.WindInterstitialAd;

public class SigmobAdapter extends BaseSdk implements CacheAdapter {

    /** The loaded full-screen video, destroyed by its owner. */
    public WindInterstitialAd interstitialAd;

    public void load(Activity activity, String osetPosId, SortBean sortBean, OSETVideoListener listener, SDKItemLoadListener loadListener) {
        final VideoRelay relay = new VideoRelay(this, "sigmob", activity, osetPosId, sortBean, listener, loadListener);
        // This path sends request tracking itself; loadCache does not call requested.
        relay.requested();
        load(relay);
    }

    @Override
    public void loadCache(Activity activity, BaseAdFactory factory, SortBean sortBean, boolean reward) {
        load(new CacheRelay.OverVideo(this, "sigmob", activity, factory, sortBean, reward));
    }

    private void load(final VideoRelay relay) {
        interstitialAd = new WindInterstitialAd(relay.activity, relay.sortBean.getKey());
        // The listener is attached before loadAd, so this load's result and playback events all
        // reach its relay.
        interstitialAd.setWindInterstitialAdListener(new WindInterstitialAd.WindInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                relay.loaded();
            }

            @Override
            public void onInterstitialAdLoadError(int code, String placementId) {
                relay.failed(String.valueOf(code));
            }

            @Override
            public void onInterstitialAdPlayStart(String placementId) {
                relay.started();
            }

            @Override
            public void onInterstitialAdPlayEnd(String placementId) {
                relay.ended();
            }

            @Override
            public void onInterstitialAdClosed(String placementId) {
                relay.closed();
            }
        });
        interstitialAd.loadAd();
    }

    public void show() {
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    @Override
    public void showCache(Activity activity, CacheData data) {
        // The activity and the CacheData are not used; the most recently loaded interstitial is
        // played.
        show();
    }
}
