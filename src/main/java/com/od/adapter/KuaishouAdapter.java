package com.od.adapter;

import android.app.Activity;
import android.view.View;

import com.kc.openset.OSETInformationListener;
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.BaseSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.od.ksadapter.FeedAdListener;

import java.util.ArrayList;
import java.util.List;

/** The Kuaishou network; its channel name is "c". */
public class KuaishouAdapter extends BaseSdk {
    /** The bidding token of the sequence entry. */
    public String token;

    /** Loads sortBean's count of feed or draw ads for the listener; each ad's events go through a FeedAdListener. */
    public void load(final Activity activity, final String osetPosId, final SortBean sortBean, final OSETInformationListener listener, SDKItemLoadListener loadListener) {
        final FeedRelay relay = new FeedRelay(this, "c", activity, osetPosId, sortBean, listener, loadListener).requested();
        KsScene scene = new KsScene.Builder(sortBean.getKey()).adNum(sortBean.getCount()).setBidResponse(token).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                relay.failed(String.valueOf(code));
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> ads) {
                List<View> views = new ArrayList<>();
                for (KsFeedAd ad : ads) {
                    View view = ad.getFeedView(activity);
                    // FeedAdListener uploads a view's click once, keyed by its tag.
                    view.setTag(sortBean.getRequestId() + "_" + views.size());
                    ad.setAdInteractionListener(new FeedAdListener(KuaishouAdapter.this, activity, "ks_click_", view, osetPosId, sortBean, listener));
                    views.add(view);
                }
                relay.loaded(views);
            }
        });
    }
}
