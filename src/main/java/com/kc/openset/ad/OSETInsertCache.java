/*
 * Lazily created single instance of BaseInsertVideoCache. It adds only the synchronized
 * getInstance.
 */
package com.kc.openset.ad;

public class OSETInsertCache extends BaseInsertVideoCache {
    private static OSETInsertCache instance;

    public static synchronized OSETInsertCache getInstance() {
        if (instance == null) {
            instance = new OSETInsertCache();
        }
        return instance;
    }
}
