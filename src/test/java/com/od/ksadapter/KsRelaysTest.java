package com.od.ksadapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.kc.openset.OSETInformationListener;
import com.kc.openset.ad.SortBean;
import com.kwad.sdk.api.KsFeedAd;
import com.od.adapter.KuaishouAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Kuaishou relays upload a click once per view tag but tell the listener of every click. */
@RunWith(RobolectricTestRunner.class)
public class KsRelaysTest {

    private final List<String> uploads = new ArrayList<>();
    private int clicks;

    @Test
    public void clickUploadsOncePerViewTag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KuaishouAdapter sdk = new KuaishouAdapter() {
            @Override
            public void clickTrackLogUpLoad(Context context, String slotId, String channel, String userId, SortBean sortBean, String adType) {
                uploads.add(adType);
            }
        };
        OSETInformationListener listener = new OSETInformationListener() {
            @Override
            public void onLoad(List<View> views) {
            }

            @Override
            public void onClick(View view) {
                clicks++;
            }

            @Override
            public void onClose(View view) {
            }

            @Override
            public void onShow(View view) {
            }

            @Override
            public void onError(String code, String msg) {
            }
        };
        View feedView = tagged(activity, "a");
        View bannerView = tagged(activity, "b");
        KsFeedAd.AdInteractionListener[] relays = {
                new FeedAdListener(sdk, activity, "ks_", feedView, "slot", new SortBean(), listener),
                new FeedAdListener(sdk, activity, "ks_", feedView, "slot", new SortBean(), listener),
                new BannerAdListener(sdk, activity, "ks_", bannerView, "slot", new SortBean(), listener),
                new BannerAdListener(sdk, activity, "ks_", bannerView, "slot", new SortBean(), listener),
        };
        for (KsFeedAd.AdInteractionListener relay : relays) {
            relay.onAdClicked();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[information, banner]", uploads.toString());
        assertEquals(4, clicks);
    }

    private static View tagged(Activity activity, String tag) {
        View view = new View(activity);
        view.setTag(tag);
        return view;
    }
}
