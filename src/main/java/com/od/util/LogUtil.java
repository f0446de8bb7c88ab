/*
 * Forwards each level to the matching android.util.Log method with the caller's tag, so the four
 * helpers differ only in priority.
 */
package com.od.util;

import android.util.Log;

/** The SDK's log, on android.util.Log. */
public class LogUtil {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
