/*
 * Routes each network entry of a video-cache load to a fresh adapter: every load override stores a
 * new adapter in the matching inherited field and calls its loadCache with this factory, the entry
 * and the reward flag. The flag comes from the Builder and is fixed in the constructor, so one
 * factory loads either reward or insert video, never both.
 */
package com.od.core;

import android.app.Activity;
import android.content.Context;

import com.kc.openset.ad.BaseAdFactory;
import com.kc.openset.ad.SortBean;
import com.od.adapter.BaiduAdapter;
import com.od.adapter.BeiZiAdapter;
import com.od.adapter.ChuanshanjiaAdapter;
import com.od.adapter.FpAdapter;
import com.od.adapter.GdtDrawLoader;
import com.od.adapter.GromoreAdapter;
import com.od.adapter.KuaishouAdapter;
import com.od.adapter.SigmobAdapter;

/**
 * The video caches' factory: each entry goes to its network adapter's cache load (the fp entry to the SDK's
 * own DSP).
 */
public class VideoAdFactory extends BaseAdFactory {
    /** Reward video (else insert video). */
    private final boolean reward;

    /**
     * Package-private, so code outside com.od.core gets a factory only through Builder.build.
     */
    VideoAdFactory(Builder builder) {
        super(builder);
        reward = builder.reward;
    }

    public static class Builder extends BaseAdFactory.Builder {
        private final boolean reward;

        /**
         * true gives a reward-video factory, as RewardVideoCacheManager.newBuilder asks for; false
         * gives an insert-video one.
         */
        public Builder(boolean reward) {
            this.reward = reward;
        }

        @Override
        public BaseAdFactory build() {
            return new VideoAdFactory(this);
        }
    }

    @Override
    public void loadChuanshanjiaAd(SortBean sortBean, Activity activity, Context context) {
        // Each load makes a new adapter and overwrites the field, so the field refers to the
        // adapter of this network's latest load.
        ttsdk = new ChuanshanjiaAdapter();
        ttsdk.loadCache(activity, this, sortBean, reward);
    }

    @Override
    public void loadGuangdiantongAd(SortBean sortBean, Activity activity, Context context) {
        tencent = new GdtDrawLoader();
        tencent.loadCache(activity, this, sortBean, reward);
    }

    @Override
    public void loadSigmobAd(SortBean sortBean, Activity activity, Context context) {
        sigMob = new SigmobAdapter();
        sigMob.loadCache(activity, this, sortBean, reward);
    }

    @Override
    public void loadOtherSdkAd(SortBean sortBean, Activity activity, Context context) {
        kssdk = new KuaishouAdapter();
        kssdk.loadCache(activity, this, sortBean, reward);
    }

    @Override
    public void loadBaiduAd(SortBean sortBean, Activity activity, Context context) {
        bdsdk = new BaiduAdapter();
        bdsdk.loadCache(activity, this, sortBean, reward);
    }

    @Override
    public void loadGromoreAd(SortBean sortBean, Activity activity, Context context) {
        groMoreSDK = new GromoreAdapter();
        groMoreSDK.loadCache(activity, this, sortBean, reward);
    }

    @Override
    public void loadDirectAd(SortBean sortBean, Activity activity, Context context) {
        // The direct entry is the fp fill-in, loaded by FpAdapter and kept in fpsdk.
        fpsdk = new FpAdapter();
        fpsdk.loadCache(activity, this, sortBean, reward);
    }

    @Override
    public void loadAdscopeAd(SortBean sortBean, Activity activity, Context context) {
        adScopeSDK = new BeiZiAdapter();
        adScopeSDK.loadCache(activity, this, sortBean, reward);
    }
}
