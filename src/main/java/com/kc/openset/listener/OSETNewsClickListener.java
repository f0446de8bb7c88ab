package com.kc.openset.listener;

/** Hears which item of the news page was opened. */
public interface OSETNewsClickListener {
    /**
     * url is the link tapped on the news page, reported before it loads.
     */
    void onClick(String url);
}
