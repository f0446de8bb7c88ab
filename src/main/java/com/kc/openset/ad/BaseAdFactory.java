/*
 * Picks the loader for one ranked ad source and reports failures back through a cache listener. A
 * concrete Builder fills the placement id, listeners, user id and reward and verify flags, which
 * the constructor copies into fields. The update methods can later replace all of these except the
 * cache listener. createAd turns the source's agency name into an index, requires a non-empty key
 * and the matching SdkStatus flag, then calls that network's load method or else loadFail.
 * markTimeOut flags each adapter field that is set and then drops it, while removeListener drops
 * the adapters and the client listener without flagging them.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kc.openset.OSETBaseListener;
import com.od.adapter.BaiduAdapter;
import com.od.adapter.BeiZiAdapter;
import com.od.adapter.ChuanshanjiaAdapter;
import com.od.adapter.FpAdapter;
import com.od.adapter.GdtDrawLoader;
import com.od.adapter.GromoreAdapter;
import com.od.adapter.KuaishouAdapter;
import com.od.adapter.SigmobAdapter;
import com.od.core.AdFactory;
import com.od.logging.AdLogHelper;
import com.od.util.LogUtil;
import com.od.util.SdkStatus;

/**
 * Keeps per-placement settings and network adapter references; the per-network load methods it
 * calls are declared by AdFactory, and concrete factories are built through a Builder subclass.
 */
public abstract class BaseAdFactory implements AdFactory {

    public static final String TAG = "BaseAdFactory";
    public String mPosId;
    public String mUserId;
    public OSETBaseListener osetBaseListener;
    public boolean mIsServiceReward;
    public boolean mIsVerify;
    /**
     * Final, so one cache listener serves the factory for its whole life; loadFail posts to it and
     * no update method replaces it.
     */
    public final AdLoadCacheListener adLoadListener;

    //穿山甲
    public ChuanshanjiaAdapter ttsdk;
    public KuaishouAdapter kssdk;
    public GdtDrawLoader tencent;
    public GromoreAdapter groMoreSDK;
    public BaiduAdapter bdsdk;
    public SigmobAdapter sigMob;
    public FpAdapter fpsdk;
    public BeiZiAdapter adScopeSDK;

    /**
     * Copies builder values as they are, with no null checks; a null adLoadListener would only
     * fail later, inside the runnable that loadFail posts.
     */
    public BaseAdFactory(Builder builder) {
        this.mPosId = builder.posId;
        this.osetBaseListener = builder.osetBaseListener;
        this.adLoadListener = builder.adLoadListener;
        this.mIsServiceReward = builder.serviceReward;
        this.mUserId = builder.userId;
        this.mIsVerify = builder.verify;
    }

    /**
     * Public mutable fields are set by the caller, and each subclass's build returns its own
     * factory type.
     */
    public static abstract class Builder {
        public String posId;
        public AdLoadCacheListener adLoadListener;
        public OSETBaseListener osetBaseListener;
        public boolean serviceReward;
        public String userId;
        public boolean verify;

        public abstract BaseAdFactory build();
    }

    /**
     * A null sortBean fails at once with mPosId in the key slot and an empty request id, since
     * there is no source key to report.
     */
    public void createAd(SortBean sortBean, Activity activity, Context context) {

        if (sortBean != null) {
            String advertisingAgency = sortBean.getAdvertisingAgency();
            final String key = sortBean.getKey();
            final String requestId = sortBean.getRequestId();

            LogUtil.debug(TAG, AdLogHelper.newBuilder("").append(mPosId).append(" advertisingAgency=").append(advertisingAgency).toString());

            // 先按渠道名的 hashCode 定位，再用 equals 确认
            int agencyIndex = -1;
            // advertisingAgency must be non-null because hashCode is called on it before any
            // check; the hash only narrows the candidates, and equals confirms the exact name so a
            // hash collision cannot pick the wrong network.
            switch (advertisingAgency.hashCode()) {
                case -1134276591:
                    if (advertisingAgency.equals("adscope")) {
                        agencyIndex = 7;
                    }
                    break;
                case -902468465:
                    if (advertisingAgency.equals("sigmob")) {
                        agencyIndex = 2;
                    }
                    break;
                case 3274:
                    if (advertisingAgency.equals("")) {
                        agencyIndex = 6;
                    }
                    break;
                case 93498907:
                    if (advertisingAgency.equals("baidu")) {
                        agencyIndex = 4;
                    }
                    break;
                case 293190201:
                    if (advertisingAgency.equals("gromore")) {
                        agencyIndex = 5;
                    }
                    break;
                case 1138387213:
                    if (advertisingAgency.equals("")) {
                        agencyIndex = 3;
                    }
                    break;
                case 1732951811:
                    if (advertisingAgency.equals("chuanshanjia")) {
                        agencyIndex = 0;
                    }
                    break;
                case 1993711122:
                    if (advertisingAgency.equals("guangdiantong")) {
                        agencyIndex = 1;
                    }
                    break;
                default:
                    break;
            }

            // Every network case except 6 needs a non-empty key and that SDK's presence flag; for
            // example, "sigmob" with an empty key maps to index 2 but then goes to loadFail(key,
            // requestId).
            switch (agencyIndex) {
                case 0:
                    if (!TextUtils.isEmpty(key) && SdkStatus.hasChuanshanjia) {
                        loadChuanshanjiaAd(sortBean, activity, context);
                    } else {
                        loadFail(key, requestId);
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(key) && SdkStatus.hasGuangdiantong) {
                        loadGuangdiantongAd(sortBean, activity, context);
                    } else {
                        loadFail(key, requestId);
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(key) && SdkStatus.hasSigmob) {
                        loadSigmobAd(sortBean, activity, context);
                    } else {
                        loadFail(key, requestId);
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(key) && SdkStatus.hasKuaishou) {
                        loadOtherSdkAd(sortBean, activity, context);
                    } else {
                        loadFail(key, requestId);
                    }
                    break;
                case 4:
                    if (!TextUtils.isEmpty(key) && SdkStatus.hasBaidu) {
                        loadBaiduAd(sortBean, activity, context);
                    } else {
                        loadFail(key, requestId);
                    }
                    break;
                case 5:
                    if (!TextUtils.isEmpty(key) && SdkStatus.hasGromore) {
                        loadGromoreAd(sortBean, activity, context);
                    } else {
                        loadFail(key, requestId);
                    }
                    break;
                case 6:
                    // This case calls its loader without checking the key or any SDK flag.
                    loadDirectAd(sortBean, activity, context);
                    break;
                case 7:
                    if (!TextUtils.isEmpty(key) && SdkStatus.hasAdscope) {
                        loadAdscopeAd(sortBean, activity, context);
                    } else {
                        loadFail(key, requestId);
                    }
                    break;
                default:
                    // An agency name that matched no case leaves agencyIndex at -1 and lands here.
                    loadFail(key, requestId);
                    break;

            }
        } else {
            loadFail(mPosId, "");
        }
    }

    /**
     * Posts to the main looper, so onFail always runs on the main thread and after this method
     * returns, even when called on the main thread; note that onFail receives requestId first and
     * key second, the reverse of this method's parameters.
     */
    public void loadFail(final String key, final String requestId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adLoadListener.onFail(requestId, key);
            }
        });
    }


    public AdLoadCacheListener getAdLoadListener() {
        return adLoadListener;
    }

    public OSETBaseListener getOSetBaseListener() {
        return osetBaseListener;
    }

    public String getPosId() {
        return mPosId;
    }

    public String getUserId() {
        return mUserId;
    }

    public boolean isServiceReward() {
        return mIsServiceReward;
    }

    public boolean isVerify() {
        return mIsVerify;
    }

    /**
     * Replaces the client listener used for later callbacks; removeListener sets it to null again.
     */
    public void updateOSetVideoListener(OSETBaseListener listener) {
        this.osetBaseListener = listener;
    }

    //更新posId
    public void updatePosId(String posId) {
        this.mPosId = posId;
    }

    public void updateServiceReward(boolean serviceReward) {
        this.mIsServiceReward = serviceReward;
    }

    public void updateUserId(String userId) {
        this.mUserId = userId;
    }

    public void updateVerify(boolean verify) {
        this.mIsVerify = verify;
    }

    //标记超时
    public void markTimeOut() {
        if (groMoreSDK != null) {
            groMoreSDK.isTimeOut = true;
            groMoreSDK = null;
        }
        if (bdsdk != null) {
            bdsdk.isTimeOut = true;
            bdsdk = null;
        }
        if (kssdk != null) {
            kssdk.isTimeOut = true;
            kssdk = null;
        }
        if (ttsdk != null) {
            ttsdk.isTimeOut = true;
            ttsdk = null;
        }

        if (tencent != null) {
            tencent.isTimeOut = true;
            tencent = null;
        }
        if (sigMob != null) {
            sigMob.isTimeOut = true;
            sigMob = null;
        }
        if (fpsdk != null) {
            fpsdk.isTimeOut = true;
            fpsdk = null;
        }
        if (adScopeSDK != null) {
            adScopeSDK.isTimeOut = true;
            adScopeSDK = null;
        }
    }

    /**
     * Clears references only; unlike markTimeOut, adapters still running are not flagged as timed
     * out.
     */
    public void removeListener() {
        osetBaseListener = null;
        groMoreSDK = null;
        bdsdk = null;
        kssdk = null;
        ttsdk = null;
        tencent = null;
        sigMob = null;
        fpsdk = null;
        adScopeSDK = null;
    }

}
