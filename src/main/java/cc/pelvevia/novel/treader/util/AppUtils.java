/*
 * Treats the user as logged in whenever a non-empty token is stored in MMKV.
 */
package cc.pelvevia.novel.treader.util;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public class AppUtils {

    public static boolean isLogin() {
        return !TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("token", ""));
    }
}
