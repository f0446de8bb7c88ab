/*
 * Runs a UMeng third-party login for a Platform. The SDK's UMAuthListener callbacks are turned
 * into OnLoginListener calls that carry the same Platform. The user data arrives as a LoginData.
 * The calling activity must pass its onActivityResult here so that the SDK receives the result of
 * the platform's auth screen.
 */
package com.jiusen.umeng;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public final class UmengClient {

    public static void login(Activity activity, Platform platform, UmengLogin.OnLoginListener listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform.media, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                // The SDK's raw map is wrapped into LoginData, which takes the uid, name, iconurl
                // and gender entries.
                listener.onSucceed(platform, new UmengLogin.LoginData(data));
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                listener.onError(platform, t);
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                listener.onCancel(platform);
            }
        });
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Without this forwarding the SDK does not get the auth screen's result.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
