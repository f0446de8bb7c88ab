package com.od.adapter;

import android.app.Activity;

import com.kc.openset.OSETInformationListener;
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.BaseSdk;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/** The Guangdiantong (GDT) network. */
public class GdtDrawLoader extends BaseSdk {
    /** The loaded feed and draw ad views, destroyed by their owner. */
    public final List<NativeExpressADView> adViews = new ArrayList<>();

    /** Loads sortBean's count of feed or draw ads for the listener. */
    public void load(Activity activity, String osetPosId, SortBean sortBean, OSETInformationListener listener, SDKItemLoadListener loadListener) {
        final FeedRelay relay = new FeedRelay(this, "guangdiantong", activity, osetPosId, sortBean, listener, loadListener).requested();
        new NativeExpressAD(activity, sortBean.getKey(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                relay.failed(String.valueOf(error.getErrorCode()));
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                adViews.addAll(views);
                relay.loaded(views);
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                relay.shown(view);
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                relay.clicked(view);
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                relay.closed(view);
            }
        }).loadAD(sortBean.getCount());
    }
}
