/* A plain stand-in for the Chuanshanjia (Pangle) SDK's entry point, with only what the adapters call. */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
