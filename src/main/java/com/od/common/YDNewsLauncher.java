package com.od.common;

import android.app.Activity;
import android.content.Intent;

import com.kc.openset.news.NewsFragment;
import com.kc.openset.news.OsetNewsActivity;
import com.kc.openset.ydnews.OSETNewsYDListener;

import java.util.ArrayList;

/** Opens the news page for OSETNews' YD calls: as OsetNewsActivity, or as a NewsFragment handed to the listener. */
public class YDNewsLauncher {
    /**
     * Sent to the page as the maxDownCount extra; defaults to 1.
     */
    public int maxDownCount = 1;
    /** The channel titles and the share switch of the YD page; the provider's plain page has neither. */
    public ArrayList<String> titleArray;
    public boolean isShare;
    public boolean fragmentFind;

    public void launch(Activity activity, boolean verified, String posId, String insertId, String bannerId, int timeout, OSETNewsYDListener listener) {
        // In fragment mode no activity starts and AppConfig2.newsListener is left unchanged; the
        // listener must place the fragment.
        if (fragmentFind) {
            listener.onFragment(new NewsFragment().configure(activity, posId, timeout, null, insertId, bannerId));
            return;
        }
        // Set before the activity starts, so the page can find it when it opens; a later launch
        // replaces it.
        AppConfig2.newsListener = listener;
        // titleArray and isShare are not passed to the page.
        activity.startActivity(new Intent(activity, OsetNewsActivity.class)
                .putExtra("posId", posId)
                .putExtra("maxTime", timeout)
                .putExtra("isVerify", verified)
                .putExtra("insertId", insertId)
                .putExtra("bannerId", bannerId)
                .putExtra("maxDownCount", maxDownCount));
    }
}
