/*
 * A plain stand-in for the GroMore SDK's full-screen video ad, with only what the SDK calls (nothing in it
 * loads one): ready once it exists, its show opens the stand-in video page.
 */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import standin.StandIn;

public class GMFullVideoAd {

    public boolean isReady() {
        return true;
    }

    public void showFullAd(Activity activity) {
        StandIn.play(activity, "gromore", null);
    }
}
