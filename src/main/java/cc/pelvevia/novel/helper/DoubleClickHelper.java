/*
 * One app-wide timestamp: returns true when called less than 1500 ms after the previous call, and
 * every call updates it.
 */
package cc.pelvevia.novel.helper;

import android.os.SystemClock;

public final class DoubleClickHelper {

    private static final long WINDOW_MS = 1500;
    /**
     * Starts one window back so the very first call returns false; calls at 1000 and then 2000 ms
     * would make the second one return true.
     */
    private static long sLastClick = -WINDOW_MS;

    public static boolean isOnDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean doubleClick = now - sLastClick < WINDOW_MS;
        sLastClick = now;
        return doubleClick;
    }
}
