/*
 * Forwards Kuaishou feed-ad interaction callbacks for one banner view to the mediation
 * OSETInformationListener, and uploads click, close and impression tracking tagged with the banner
 * ad type. Every callback logs first. Show and dislike upload tracking on the SDK's calling thread
 * and then post the listener call to the activity's UI thread. A click does both its dedup check
 * and its upload inside the UI-thread task. The two download-tips dialog callbacks only log.
 */
package com.od.ksadapter;

import android.app.Activity;
import android.view.View;

import com.kc.openset.OSETInformationListener;
import com.kc.openset.ad.SortBean;
import com.kwad.sdk.api.KsFeedAd;
import com.od.adapter.KuaishouAdapter;
import com.od.helper.AppDataHelper;
import com.od.util.LogUtil;

public class BannerAdListener implements KsFeedAd.AdInteractionListener {
    public final KuaishouAdapter sdk;
    public final Activity activity;
    /**
     * The stored key is tagPrefix followed by the view's tag, so each distinctly tagged view keeps
     * its own click mark.
     */
    public final String tagPrefix;
    public final View view;
    public final String slotId;
    public final SortBean sortBean;
    public final OSETInformationListener listener;

    public BannerAdListener(KuaishouAdapter sdk, Activity activity, String tagPrefix, View view, String slotId, SortBean sortBean, OSETInformationListener listener) {
        this.sdk = sdk;
        this.activity = activity;
        this.tagPrefix = tagPrefix;
        this.view = view;
        this.slotId = slotId;
        this.sortBean = sortBean;
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
        LogUtil.info("KSSDK", "setInformationListener-onAdClicked");
        // The mark is read and written inside one UI-thread task, so clicks queued back to back
        // run in order and the later ones find the mark. listener.onClick still fires on every
        // click; only the tracking upload is limited.
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The click is reported only once per view tag; the stored mark records it.
                if (AppDataHelper.getStoredValue(activity, tagPrefix + view.getTag().toString()).equals("")) {
                    AppDataHelper.putStoredValue(activity, tagPrefix + view.getTag().toString(), "aa");
                    sdk.clickTrackLogUpLoad(activity.getApplicationContext(), slotId, "c", sdk.userId, sortBean, sdk.getBannerAdType());
                }
                listener.onClick(view);
            }
        });
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
        LogUtil.info("KSSDK", "setInformationListener-onDownloadTipsDialogDismiss");
    }

    @Override
    public void onDownloadTipsDialogShow() {
        LogUtil.info("KSSDK", "setInformationListener-onDownloadTipsDialogShow");
    }

    @Override
    public void onDislikeClicked() {
        LogUtil.info("KSSDK", "setInformationListener-onDislikeClicked");
        // Close tracking is uploaded on the callback thread before onClose is posted, unlike click
        // tracking, which waits for the UI thread.
        this.sdk.closeTrackLogUpLoad(this.activity.getApplicationContext(), this.slotId, "c", this.sdk.userId, this.sortBean, this.sdk.getBannerAdType());
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                listener.onClose(view);
            }
        });
    }

    @Override
    public void onAdShow() {
        LogUtil.info("KSSDK", "setInformationListener-onAdShow");
        // No stored-mark guard applies here, so each onAdShow call uploads another impression.
        this.sdk.impTrackLogUpLoad(this.activity.getApplicationContext(), this.slotId, "c", this.sdk.userId, this.sortBean, this.sdk.getBannerAdType());
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                listener.onShow(view);
            }
        });
    }
}
