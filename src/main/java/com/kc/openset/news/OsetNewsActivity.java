/*
 * Puts a NewsFragment on the whole screen and builds it from the launching intent's extras and the
 * click listener held by the OSETNews singleton. When the screen is truly finishing, it calls
 * onClose on AppConfig2.newsListener once.
 */
package com.kc.openset.news;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.kc.openset.OSETNews;
import com.od.common.AppConfig2;

/** The news page as a screen (OSETNews.showNews); tells AppConfig2.newsListener when it closes. */
public class OsetNewsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start. After a recreation the fragment manager restores the
        // fragment it already has, and replacing it again would rebuild it.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // maxTime becomes 0 when the intent has no such extra. The fourth argument is always
            // passed as null.
            NewsFragment fragment = new NewsFragment().configure(this, intent.getStringExtra("posId"), intent.getIntExtra("maxTime", 0),
                    null, intent.getStringExtra("insertId"), intent.getStringExtra("bannerId"))
                    .setClickListener(OSETNews.getInstance().clickListener);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is destroyed for a configuration change, so a
        // rotation is not reported as a close.
        if (isFinishing() && AppConfig2.newsListener != null) {
            AppConfig2.newsListener.onClose();
        }
    }
}
