package com.kc.openset.ad;

/** The app's insert video cache. */
public class OSETInsertCache extends BaseInsertVideoCache {
    private static OSETInsertCache instance;

    public static synchronized OSETInsertCache getInstance() {
        if (instance == null) {
            instance = new OSETInsertCache();
        }
        return instance;
    }
}
