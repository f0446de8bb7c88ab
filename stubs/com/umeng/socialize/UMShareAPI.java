/* Stand-in for the Umeng social SDK (com.umeng.socialize): a sign-in always succeeds. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String name = platform.name().toLowerCase(Locale.ROOT);
        Map<String, String> user = new HashMap<>();
        user.put("uid", "umeng-" + name);
        user.put("name", name + " user");
        user.put("iconurl", "");
        user.put("gender", "男");
        // No app or network is contacted here; the user map comes from the platform name alone.
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, 2, user));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
