package cc.pelvevia.novel.treader.util;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public class AppUtils {

    /** Logged in while a token is stored. */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("token", ""));
    }
}
