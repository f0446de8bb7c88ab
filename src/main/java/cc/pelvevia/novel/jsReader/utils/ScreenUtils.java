/*
 * Display metrics via the application; pxToDp rounds to nearest, so 1080 px at density 2.75
 * (392.7) gives 393.
 */
package cc.pelvevia.novel.jsReader.utils;

import android.util.DisplayMetrics;

import cc.pelvevia.novel.MyApplication;

public class ScreenUtils {

    public static DisplayMetrics getDisplayMetrics() {
        return MyApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int pxToDp(int px) {
        return (int) (px / getDisplayMetrics().density + 0.5f);
    }
}
