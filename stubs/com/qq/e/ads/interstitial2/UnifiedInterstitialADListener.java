/* A plain stand-in for the Guangdiantong (GDT) SDK's interstitial listener, with only what the adapters call. */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADExposure();

    void onVideoComplete();

    void onADClosed();
}
