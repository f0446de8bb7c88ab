package com.od.util;

/** One flag per ad network: true when that network's SDK classes are present in the app. */
public class SdkStatus {
    /**
     * Each flag is computed once, when the class initializes, and is never rechecked.
     */
    public static boolean hasChuanshanjia = present("com.bytedance.sdk.openadsdk.TTNativeExpressAd");
    public static boolean hasGuangdiantong = present("com.qq.e.ads.nativ.NativeExpressADView");
    public static boolean hasKuaishou = present("com.kwad.sdk.api.KsLoadManager");
    public static boolean hasGromore = present("com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd");
    public static boolean hasBaidu = present("com.baidu.mobads.sdk.api.BaiduNativeManager");
    public static boolean hasSigmob = present("com.sigmob.windad.WindAds");
    public static boolean hasAdscope = present("com.beizi.fusion.BeiZis");
    /** The SDK's own DSP is part of the SDK. */
    public static boolean hasOpenDsp = true;

    private static boolean present(String className) {
        try {
            // initialize=false only checks that the class exists and runs none of its static
            // initializers, so probing a network does not start its SDK.
            Class.forName(className, false, SdkStatus.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
