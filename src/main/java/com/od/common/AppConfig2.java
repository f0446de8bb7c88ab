package com.od.common;

import com.kc.openset.OSETNewsListener;
import com.kc.openset.OSETVideoListener;

/** The SDK's settings: the app's key (set by the application) and the listeners of the open content pages. */
public class AppConfig2 {
    public static String appKey;
    /**
     * Holds only the last launched page's listener; each launch overwrites it.
     */
    public static OSETNewsListener newsListener;
    public static OSETVideoListener videoListener;
}
