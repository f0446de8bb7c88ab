package com.kc.openset.listener;

/** How a network adapter tells the sequence walk that it loaded (with its platform name) or failed. */
public interface SDKItemLoadListener {
    void onLoad(String platform);

    /**
     * A failure makes OSETSplash try the next entry.
     */
    void onerror();
}
