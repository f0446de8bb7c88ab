package com.kc.openset;

/** Listener of the news page, kept in AppConfig2.newsListener while the page is open. */
public interface OSETNewsListener {
    /**
     * Called when the news page is closed.
     */
    void onClose();
}
