package com.od.ksadapter;

import android.app.Activity;
import android.view.View;

import com.kc.openset.OSETInformationListener;
import com.kc.openset.ad.SortBean;
import com.kwad.sdk.api.KsFeedAd;
import com.od.adapter.KuaishouAdapter;
import com.od.helper.AppDataHelper;
import com.od.util.LogUtil;

/**
 * Relays one feed ad's interactions for a single view to OSETInformationListener. Uploads use the
 * information ad type, and listener calls are always made on the activity's UI thread.
 */
public class FeedAdListener implements KsFeedAd.AdInteractionListener {
    public final KuaishouAdapter sdk;
    public final Activity activity;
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

    @Override // com.kwad.sdk.api.KsFeedAd.AdInteractionListener
    public void onAdClicked() {
        LogUtil.info("KSSDK", "setInformationListener-onAdClicked");
        this.activity.runOnUiThread(new Runnable() {

            @Override // java.lang.Runnable
            public void run() {
                // The click is reported only once per view tag; the stored mark records it.
                if (AppDataHelper.getStoredValue(FeedAdListener.this.activity, FeedAdListener.this.tagPrefix + FeedAdListener.this.view.getTag().toString()).equals("")) {
                    // The view must carry a tag, since its toString forms the stored key. The mark
                    // is written before the upload, and both run on the UI thread, so repeat
                    // clicks find the key set.
                    AppDataHelper.putStoredValue(FeedAdListener.this.activity, FeedAdListener.this.tagPrefix + FeedAdListener.this.view.getTag().toString(), "aa");
                    FeedAdListener feedAdListener = FeedAdListener.this;
                    feedAdListener.sdk.clickTrackLogUpLoad(feedAdListener.activity.getApplicationContext(), FeedAdListener.this.slotId, "c", FeedAdListener.this.sdk.userId, FeedAdListener.this.sortBean, FeedAdListener.this.sdk.getInformationAdType());
                }
                // onClick reaches the listener on every click, even when the upload was skipped.
                FeedAdListener feedAdListener2 = FeedAdListener.this;
                feedAdListener2.listener.onClick(feedAdListener2.view);
            }
        });
    }

    @Override // com.kwad.sdk.api.KsFeedAd.AdInteractionListener
    public void onDownloadTipsDialogDismiss() {
        LogUtil.info("KSSDK", "setInformationListener-onDownloadTipsDialogDismiss");
    }

    @Override // com.kwad.sdk.api.KsFeedAd.AdInteractionListener
    public void onDownloadTipsDialogShow() {
        LogUtil.info("KSSDK", "setInformationListener-onDownloadTipsDialogShow");
    }

    @Override // com.kwad.sdk.api.KsFeedAd.AdInteractionListener
    public void onDislikeClicked() {
        LogUtil.info("KSSDK", "setInformationListener-onDislikeClicked");
        // The close upload runs on the SDK callback thread, before onClose is posted to the UI
        // thread.
        this.sdk.closeTrackLogUpLoad(this.activity.getApplicationContext(), this.slotId, "c", this.sdk.userId, this.sortBean, this.sdk.getInformationAdType());
        this.activity.runOnUiThread(new Runnable() {

            @Override // java.lang.Runnable
            public void run() {
                FeedAdListener feedAdListener = FeedAdListener.this;
                feedAdListener.listener.onClose(feedAdListener.view);
            }
        });
    }

    @Override // com.kwad.sdk.api.KsFeedAd.AdInteractionListener
    public void onAdShow() {
        LogUtil.info("KSSDK", "setInformationListener-onAdShow");
        // The impression upload is sent before onShow is posted, and it is sent on every show
        // callback.
        this.sdk.impTrackLogUpLoad(this.activity.getApplicationContext(), this.slotId, "c", this.sdk.userId, this.sortBean, this.sdk.getInformationAdType());
        this.activity.runOnUiThread(new Runnable() {

            @Override // java.lang.Runnable
            public void run() {
                FeedAdListener feedAdListener = FeedAdListener.this;
                feedAdListener.listener.onShow(feedAdListener.view);
            }
        });
    }
}
