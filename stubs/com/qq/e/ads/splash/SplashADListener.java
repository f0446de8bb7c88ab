/* A plain stand-in for the Guangdiantong (GDT) SDK's splash listener, with only what the stand-in reports. */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADDismissed();
}
