/*
 * Forwards Kuaishou feed-ad interaction callbacks for one information-flow view to
 * OSETInformationListener, and uploads tracking tagged with the information ad type. Show and
 * dislike upload on the calling thread, then post onShow or onClose to the activity's UI thread. A
 * click checks a per-tag stored mark on the UI thread so that its upload is sent once per tag, and
 * it forwards onClick each time. The download-tips dialog callbacks only log.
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

public class FeedAdListener implements KsFeedAd.AdInteractionListener {
    public final KuaishouAdapter sdk;
    public final Activity activity;
    /**
     * tagPrefix is concatenated with view.getTag() to form the stored key; two views with the same
     * tag share one click mark.
     */
    public final String tagPrefix;
    public final View view;
    public final String slotId;
    public final SortBean sortBean;
    public final OSETInformationListener listener;

    public FeedAdListener(KuaishouAdapter sdk, Activity activity, String tagPrefix, View view, String slotId, SortBean sortBean, OSETInformationListener listener) {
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
        // The check and the write of the mark sit in the same UI-thread task, so repeated clicks
        // are serialized. Only the first click for a tag uploads, but every click reaches
        // listener.onClick.
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The click is reported only once per view tag; the stored mark records it.
                if (AppDataHelper.getStoredValue(activity, tagPrefix + view.getTag().toString()).equals("")) {
                    AppDataHelper.putStoredValue(activity, tagPrefix + view.getTag().toString(), "aa");
                    sdk.clickTrackLogUpLoad(activity.getApplicationContext(), slotId, "c", sdk.userId, sortBean, sdk.getInformationAdType());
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
        // The close upload happens before the UI-thread post and does not depend on onClose
        // running.
        this.sdk.closeTrackLogUpLoad(this.activity.getApplicationContext(), this.slotId, "c", this.sdk.userId, this.sortBean, this.sdk.getInformationAdType());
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
        // Impressions have no dedup mark, so repeated onAdShow calls upload repeatedly.
        this.sdk.impTrackLogUpLoad(this.activity.getApplicationContext(), this.slotId, "c", this.sdk.userId, this.sortBean, this.sdk.getInformationAdType());
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                listener.onShow(view);
            }
        });
    }
}
