package com.od.ksadapter;

import android.content.Context;

import com.kc.openset.OSETBaseListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.AdLoadCacheListener;
import com.kc.openset.ad.CacheData;
import com.kc.openset.ad.SortBean;
import com.kc.openset.sdk.BaseSdk;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.od.common.AppConfig2;
import com.od.adapter.KuaishouAdapter;
import com.od.helper.AppDataHelper;
import com.od.logging.AdLogHelper;
import com.od.util.LogUtil;

import java.util.List;

/**
 * Adapts one cached reward-video load to the mediation cache: load results become cacheListener
 * onSuccess or onFail, and playback callbacks go to the adapter's videoListener. Once
 * sdk.isTimeOut is set, load results are only logged and uploaded, and cacheListener is never
 * called.
 */
public class RewardVideoCacheLoader implements KsLoadManager.RewardVideoAdListener {
    public final KuaishouAdapter sdk;
    public final String adId;
    public final Context context;

    public final String slotId;
    public final SortBean sortBean;
    public final AdLoadCacheListener cacheListener;
    public final String adKey;
    public final boolean needInit;

    public RewardVideoCacheLoader(KuaishouAdapter sdk, String adId, Context context, String slotId, SortBean sortBean, AdLoadCacheListener adLoadCacheListener, String adKey, boolean needInit) {
        this.sdk = sdk;
        this.adId = adId;
        this.context = context;
        this.slotId = slotId;
        this.sortBean = sortBean;
        this.cacheListener = adLoadCacheListener;
        this.adKey = adKey;
        this.needInit = needInit;
    }

    @Override
    public void onError(int i, String str) {
        // The error upload runs even after a timeout. Only the listener callback below is
        // suppressed.
        AdLogHelper.appendAndLog(AdLogHelper.newBuilder("loadRewardVideo-onError-cache 广告位id=").append(this.adId).append("---code:K").append(i).append("---code:message:"), str, "KSSDK");
        this.sdk.requestErrorLogUpLoad(this.context.getApplicationContext(), this.slotId, "c", this.sdk.userId, this.sortBean, this.sdk.getRewardAdType(), String.valueOf(i));
        KuaishouAdapter kuaishouAdapter = this.sdk;
        // A timed-out request has already been given up, so no onFail is delivered for it.
        if (kuaishouAdapter.isTimeOut) {
            AdLogHelper.appendAndLog(AdLogHelper.newBuilder("loadRewardVideo-onError 快手广告超时 sortBean="), this.sortBean, "KSSDK");
        } else {
            // onFail is posted to sdk.handler, so the cache listener runs on that handler's thread
            // and not on the SDK callback thread.
            kuaishouAdapter.handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    RewardVideoCacheLoader rewardVideoCacheLoader = RewardVideoCacheLoader.this;
                    rewardVideoCacheLoader.cacheListener.onFail(rewardVideoCacheLoader.adKey, rewardVideoCacheLoader.adId);
                }
            });
        }
    }

    /**
     * Left empty. All load handling is in onRewardVideoAdLoad.
     */
    @Override
    public void onRewardVideoResult(List<KsRewardVideoAd> list) {
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        LogUtil.info("KSSDK", "loadRewardVideo-onRewardVideoAdLoad-cache adList=" + list);
        // Only bidding slots take their price from the first ad's eCPM. Non-bidding slots keep the
        // preset price, and that price is what CacheData receives. A null or empty list leaves the
        // price unchanged.
        if (list != null && !list.isEmpty() && this.sortBean.isBidding()) {
            this.sortBean.setPrice(list.get(0).getECPM());
        }
        // The success upload comes before the timeout and empty-list checks. A late or empty
        // result is therefore still reported as a successful request, and an empty one also gets
        // an error upload below.
        this.sdk.requestSuccessLogUpLoad(this.context, this.slotId, "c", this.sdk.userId, this.sortBean, this.sdk.getRewardAdType());
        if (this.sdk.isTimeOut) {
            AdLogHelper.appendAndLog(AdLogHelper.newBuilder("loadRewardVideo-onRewardVideoAdLoad 快手广告超时 sortBean="), this.sortBean, "KSSDK");
            return;
        }
        // An empty result counts as a failure: an error upload with its own code, then onFail.
        if (list == null || list.size() <= 0) {
            this.sdk.handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    KuaishouAdapter kuaishouAdapter = RewardVideoCacheLoader.this.sdk;
                    kuaishouAdapter.requestErrorLogUpLoad(RewardVideoCacheLoader.this.context.getApplicationContext(), RewardVideoCacheLoader.this.slotId, "c", RewardVideoCacheLoader.this.sdk.userId, RewardVideoCacheLoader.this.sortBean, RewardVideoCacheLoader.this.sdk.getRewardAdType(), "ks_shuju_null");
                    LogUtil.debug("showRewardVideoError", AdLogHelper.newBuilder("广告位id=").append(RewardVideoCacheLoader.this.adId).append("---code:K---code:message:数据为空").toString());
                    RewardVideoCacheLoader rewardVideoCacheLoader = RewardVideoCacheLoader.this;
                    rewardVideoCacheLoader.cacheListener.onFail(rewardVideoCacheLoader.adKey, rewardVideoCacheLoader.adId);
                }
            });
            return;
        }
        LogUtil.debug("KSSDK", "loadRewardVideo-onRewardVideoAdLoad-cache-1-oset-reward");
        // Only the first ad is cached. Any further ads in the list are ignored.
        KsRewardVideoAd ksRewardVideoAd = list.get(0);
        // The interaction listener is attached before the ad is handed to the cache, so show-time
        // callbacks are already wired. Each callback reads sdk.videoListener when it fires, so
        // events go to whichever listener is set at play time and are dropped while it is null.
        ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

            @Override // com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener
            public void onAdClicked() {
                LogUtil.info("KSSDK", "loadRewardVideo-onAdClicked-cache");
                RewardVideoCacheLoader.this.sdk.clickTrackLogUpLoad(RewardVideoCacheLoader.this.context.getApplicationContext(), RewardVideoCacheLoader.this.slotId, "c", RewardVideoCacheLoader.this.sdk.userId, RewardVideoCacheLoader.this.sortBean, RewardVideoCacheLoader.this.sdk.getRewardAdType());
                RewardVideoCacheLoader.this.sdk.handler.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        OSETVideoListener oSETVideoListener = RewardVideoCacheLoader.this.sdk.videoListener;
                        if (oSETVideoListener != null) {
                            oSETVideoListener.onClick();
                        }
                    }
                });
            }

            @Override // com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener
            public void onPageDismiss() {
                LogUtil.info("KSSDK", "loadRewardVideo-onPageDismiss-cache");
                RewardVideoCacheLoader.this.sdk.closeTrackLogUpLoad(RewardVideoCacheLoader.this.context.getApplicationContext(), RewardVideoCacheLoader.this.slotId, "c", RewardVideoCacheLoader.this.sdk.userId, RewardVideoCacheLoader.this.sortBean, RewardVideoCacheLoader.this.sdk.getRewardAdType());
                RewardVideoCacheLoader.this.sdk.handler.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        RewardVideoCacheLoader rewardVideoCacheLoader = RewardVideoCacheLoader.this;
                        OSETVideoListener oSETVideoListener = rewardVideoCacheLoader.sdk.videoListener;
                        if (oSETVideoListener != null) {
                            oSETVideoListener.onClose(AppDataHelper.resolveKey(rewardVideoCacheLoader.adKey));
                        }
                        // removerListener runs only after onClose has read videoListener and been
                        // delivered.
                        RewardVideoCacheLoader.this.sdk.removerListener();
                    }
                });
            }

            @Override // com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener
            public void onVideoPlayError(int i, int i2) {
                RewardVideoCacheLoader.this.sdk.handler.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        KuaishouAdapter kuaishouAdapter = RewardVideoCacheLoader.this.sdk;
                        kuaishouAdapter.requestErrorLogUpLoad(RewardVideoCacheLoader.this.context.getApplicationContext(), RewardVideoCacheLoader.this.slotId, "c", RewardVideoCacheLoader.this.sdk.userId, RewardVideoCacheLoader.this.sortBean, RewardVideoCacheLoader.this.sdk.getRewardAdType(), i + " " + i2);
                        LogUtil.debug("KSSDK", AdLogHelper.newBuilder("loadRewardVideo-onVideoPlayError-cache 广告位id=").append(RewardVideoCacheLoader.this.adId).append("---code:K").append(i).append("---code:message:").append(i2).toString());
                        OSETBaseListener oSETBaseListener = RewardVideoCacheLoader.this.sdk.videoListener;
                        if (oSETBaseListener != null) {
                            oSETBaseListener.onError("S70004", "视频播放错误");
                        }
                        // As on close, the listener is removed only after the error has been
                        // delivered.
                        RewardVideoCacheLoader.this.sdk.removerListener();
                    }
                });
            }

            @Override // com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener
            public void onVideoPlayEnd() {
                LogUtil.info("KSSDK", "loadRewardVideo-onVideoPlayEnd-cache-1 oset-reward");
                // handler.post always queues, so the "-2" log line below runs before onVideoEnd is
                // delivered.
                RewardVideoCacheLoader.this.sdk.handler.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        RewardVideoCacheLoader rewardVideoCacheLoader = RewardVideoCacheLoader.this;
                        OSETVideoListener oSETVideoListener = rewardVideoCacheLoader.sdk.videoListener;
                        if (oSETVideoListener != null) {
                            oSETVideoListener.onVideoEnd(AppDataHelper.resolveKey(rewardVideoCacheLoader.adKey));
                        }
                    }
                });
                LogUtil.info("KSSDK", "loadRewardVideo-onVideoPlayEnd-cache-2 oset-reward");
            }

            @Override // com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener
            public void onVideoSkipToEnd(long j) {
                LogUtil.info("KSSDK", "loadRewardVideo-onVideoSkipToEnd-cache");
                // A skip is recorded only as a tracking event. videoListener is not told.
                AppDataHelper.trackEvent("http://track.adsdk.example/track/event/skip", RewardVideoCacheLoader.this.adId, RewardVideoCacheLoader.this.context, RewardVideoCacheLoader.this.adKey, RewardVideoCacheLoader.this.slotId, 4, "c", RewardVideoCacheLoader.this.sdk.userId);
            }

            @Override // com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener
            public void onRewardVerify() {
                LogUtil.info("KSSDK", AdLogHelper.newBuilder("loadRewardVideo-onRewardVerify-cache key=").append(AppDataHelper.resolveKey(RewardVideoCacheLoader.this.adKey)).toString());
                // Server-side verification is sent in addition to the client reward. onReward
                // below fires either way.
                if (BaseSdk.isServiceReward) {
                    LogUtil.info("KSSDK", "loadRewardVideo-onRewardVerify-cache 服务器验证");
                    AppDataHelper.verifyReward(RewardVideoCacheLoader.this.context.getApplicationContext(), RewardVideoCacheLoader.this.sdk.userId, RewardVideoCacheLoader.this.adKey, AppConfig2.appKey, RewardVideoCacheLoader.this.slotId);
                }
                RewardVideoCacheLoader.this.sdk.handler.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        RewardVideoCacheLoader rewardVideoCacheLoader = RewardVideoCacheLoader.this;
                        OSETVideoListener oSETVideoListener = rewardVideoCacheLoader.sdk.videoListener;
                        if (oSETVideoListener != null) {
                            oSETVideoListener.onReward(AppDataHelper.resolveKey(rewardVideoCacheLoader.adKey));
                        }
                        // The reward tracking event follows onReward on the handler thread.
                        AppDataHelper.trackEvent("http://track.adsdk.example/track/event/reward", RewardVideoCacheLoader.this.adId, RewardVideoCacheLoader.this.context, RewardVideoCacheLoader.this.adKey, RewardVideoCacheLoader.this.slotId, 4, "c", RewardVideoCacheLoader.this.sdk.userId);
                    }
                });
            }

            @Override // com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener
            public void onVideoPlayStart() {
                LogUtil.info("KSSDK", "loadRewardVideo-onVideoPlayStart-cache");
                RewardVideoCacheLoader.this.sdk.handler.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        KuaishouAdapter kuaishouAdapter = RewardVideoCacheLoader.this.sdk;
                        kuaishouAdapter.impTrackLogUpLoad(RewardVideoCacheLoader.this.context.getApplicationContext(), RewardVideoCacheLoader.this.slotId, "c", RewardVideoCacheLoader.this.sdk.userId, RewardVideoCacheLoader.this.sortBean, RewardVideoCacheLoader.this.sdk.getRewardAdType());
                        RewardVideoCacheLoader rewardVideoCacheLoader = RewardVideoCacheLoader.this;
                        // The reward init request is sent only for loads created with needInit,
                        // and it is sent before onShow.
                        if (rewardVideoCacheLoader.needInit) {
                            String str = rewardVideoCacheLoader.adKey;
                            String str2 = rewardVideoCacheLoader.sdk.userId;
                            if (str2 != null && !str2.equals("")) {
                                String str3 = RewardVideoCacheLoader.this.sdk.userId;
                            }
                            AppDataHelper.postRewardInit(RewardVideoCacheLoader.this.context.getApplicationContext(), "https://api.adsdk.example/reward/ad/init", RewardVideoCacheLoader.this.adKey, AppConfig2.appKey, RewardVideoCacheLoader.this.slotId, RewardVideoCacheLoader.this.sdk.userId);
                        }
                        OSETVideoListener oSETVideoListener = RewardVideoCacheLoader.this.sdk.videoListener;
                        if (oSETVideoListener != null) {
                            // onShow always precedes onVideoStart, and both are skipped when no
                            // listener is set.
                            oSETVideoListener.onShow();
                            RewardVideoCacheLoader.this.sdk.videoListener.onVideoStart();
                        }
                    }
                });
            }

            @Override // com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener
            public void onExtraRewardVerify(int i) {
                // Extra reward is only logged and does not reach videoListener.
                LogUtil.info("KSSDK", "loadRewardVideo-onExtraRewardVerify-cache i" + i);
            }

            @Override // com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener
            public void onRewardStepVerify(int i, int i2) {
                // Step verification is only logged.
                LogUtil.info("KSSDK", "loadRewardVideo-onRewardStepVerify-cache i=" + i + " i1=" + i2);
            }
        });
        LogUtil.info("KSSDK", "loadRewardVideo-onRewardVideoAdLoad 非超时数据");
        // The cache hand-off is posted after the interaction listener is set. The price passed
        // here is the eCPM taken above for bidding slots.
        this.sdk.handler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                RewardVideoCacheLoader rewardVideoCacheLoader = RewardVideoCacheLoader.this;
                BaseSdk baseSdk = rewardVideoCacheLoader.sdk;
                CacheData cacheData = new CacheData(baseSdk, ksRewardVideoAd, "c", rewardVideoCacheLoader.adKey, rewardVideoCacheLoader.adId, rewardVideoCacheLoader.sortBean.getPrice(), RewardVideoCacheLoader.this.sortBean.isBidding());
                RewardVideoCacheLoader.this.cacheListener.onSuccess(cacheData);
            }
        });
        LogUtil.info("KSSDK", "loadRewardVideo-onRewardVideoAdLoad-cache-2 oset-reward");
    }
}
