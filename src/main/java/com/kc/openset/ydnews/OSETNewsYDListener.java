package com.kc.openset.ydnews;

import androidx.fragment.app.Fragment;

import com.kc.openset.OSETNewsListener;

/** Listener of the YD news calls: the page's fragment when one is asked for, else the page's close. */
public interface OSETNewsYDListener extends OSETNewsListener {
    /**
     * Handed the news page's fragment for the caller to host itself.
     */
    void onFragment(Fragment fragment);
}
