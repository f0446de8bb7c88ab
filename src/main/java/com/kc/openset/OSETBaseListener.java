package com.kc.openset;

/** What every OSET listener hears: a failure with its code and message. */
public interface OSETBaseListener {
    /**
     * Codes are strings; OSETSplash prefixes its own with "S".
     */
    void onError(String code, String msg);
}
