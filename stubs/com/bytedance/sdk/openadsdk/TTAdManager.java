/* A plain stand-in for the Chuanshanjia (Pangle) SDK's ad manager, with only what the adapters call. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
