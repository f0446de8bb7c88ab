/*
 * The load callbacks upload request tracking and then, unless the adapter has timed out, post
 * onFail or onSuccess to sdk.handler. A successful load attaches a playback listener to the first
 * returned ad before handing it to the cache inside a CacheData. Each playback callback reads
 * sdk.videoListener inside its posted task and null-checks it, so only a listener present at
 * delivery time is notified. Close and play-error call sdk.removeListener after notifying. The
 * state shared with the adapter is isTimeOut, handler, videoListener and userId.
 */
package com.od.ksadapter;

import android.content.Context;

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
    /**
     * When true, the play-start task also posts a reward init request carrying adKey, slotId and
     * userId.
     */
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
    public void onError(int code, String msg) {
        AdLogHelper.appendAndLog(AdLogHelper.newBuilder("loadRewardVideo-onError-cache 广告位id=").append(this.adId).append("---code:K").append(code).append("---code:message:"), msg, "KSSDK");
        // The numeric code is uploaded as a string before the timeout check, so errors that arrive
        // after a timeout are still reported.
        this.sdk.requestErrorLogUpLoad(this.context.getApplicationContext(), this.slotId, "c", this.sdk.userId, this.sortBean, this.sdk.getRewardAdType(), String.valueOf(code));
        if (this.sdk.isTimeOut) {
            AdLogHelper.appendAndLog(AdLogHelper.newBuilder("loadRewardVideo-onError 快手广告超时 sortBean="), this.sortBean, "KSSDK");
        } else {
            // onFail runs on sdk.handler's thread, the same thread that delivers onSuccess, so the
            // cache listener sees results on one thread.
            this.sdk.handler.post(new Runnable() {
                @Override
                public void run() {
                    cacheListener.onFail(adKey, adId);
                }
            });
        }
    }

    @Override
    public void onRewardVideoResult(List<KsRewardVideoAd> list) {
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        LogUtil.info("KSSDK", "loadRewardVideo-onRewardVideoAdLoad-cache adList=" + list);
        // Only a bidding slot takes its price from the ad: the first ad's eCPM overwrites
        // sortBean's price. For example, eCPM 1200 makes the price 1200, and CacheData later reads
        // that value. A non-bidding slot keeps the price it already had.
        if (list != null && !list.isEmpty() && this.sortBean.isBidding()) {
            this.sortBean.setPrice(list.get(0).getECPM());
        }
        // The success upload comes before the timeout and empty checks. A timed-out load uploads
        // only success. An empty, non-timed-out load uploads success here and then, in the posted
        // task, a request error as well.
        this.sdk.requestSuccessLogUpLoad(this.context, this.slotId, "c", this.sdk.userId, this.sortBean, this.sdk.getRewardAdType());
        if (this.sdk.isTimeOut) {
            AdLogHelper.appendAndLog(AdLogHelper.newBuilder("loadRewardVideo-onRewardVideoAdLoad 快手广告超时 sortBean="), this.sortBean, "KSSDK");
            return;
        }
        // Handles both a null list and an empty one. The other branches reach cacheListener only
        // through the handler.
        if (list == null || list.size() <= 0) {
            this.sdk.handler.post(new Runnable() {
                @Override
                public void run() {
                    sdk.requestErrorLogUpLoad(context.getApplicationContext(), slotId, "c", sdk.userId, sortBean, sdk.getRewardAdType(), "ks_shuju_null");
                    LogUtil.debug("showRewardVideoError", AdLogHelper.newBuilder("广告位id=").append(adId).append("---code:K---code:message:数据为空").toString());
                    cacheListener.onFail(adKey, adId);
                }
            });
            return;
        }
        LogUtil.debug("KSSDK", "loadRewardVideo-onRewardVideoAdLoad-cache-1-oset-reward");
        // Only the first ad is wired and cached; any further ads in the list are ignored.
        KsRewardVideoAd ksRewardVideoAd = list.get(0);
        ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdClicked() {
                LogUtil.info("KSSDK", "loadRewardVideo-onAdClicked-cache");
                sdk.clickTrackLogUpLoad(context.getApplicationContext(), slotId, "c", sdk.userId, sortBean, sdk.getRewardAdType());
                // The click upload already went out on the callback thread; only the listener
                // notification waits for the handler.
                sdk.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OSETVideoListener listener = sdk.videoListener;
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                });
            }

            @Override
            public void onPageDismiss() {
                LogUtil.info("KSSDK", "loadRewardVideo-onPageDismiss-cache");
                sdk.closeTrackLogUpLoad(context.getApplicationContext(), slotId, "c", sdk.userId, sortBean, sdk.getRewardAdType());
                sdk.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OSETVideoListener listener = sdk.videoListener;
                        if (listener != null) {
                            // The close receives the resolved key, not the raw adKey, as do the
                            // onVideoEnd and onReward callbacks.
                            listener.onClose(AppDataHelper.resolveKey(adKey));
                        }
                        // removeListener runs only after onClose has read videoListener and been
                        // delivered.
                        sdk.removeListener();
                    }
                });
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                sdk.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The code and extra are joined with a space; for example, code 3 with
                        // extra 7 uploads "3 7".
                        sdk.requestErrorLogUpLoad(context.getApplicationContext(), slotId, "c", sdk.userId, sortBean, sdk.getRewardAdType(), code + " " + extra);
                        LogUtil.debug("KSSDK", AdLogHelper.newBuilder("loadRewardVideo-onVideoPlayError-cache 广告位id=").append(adId).append("---code:K").append(code).append("---code:message:").append(extra).toString());
                        OSETVideoListener listener = sdk.videoListener;
                        if (listener != null) {
                            listener.onError("S70004", "视频播放错误");
                        }
                        sdk.removeListener();
                    }
                });
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtil.info("KSSDK", "loadRewardVideo-onVideoPlayEnd-cache-1 oset-reward");
                // End of playback does not remove the listener, so the later page-dismiss callback
                // can still deliver onClose.
                sdk.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OSETVideoListener listener = sdk.videoListener;
                        if (listener != null) {
                            listener.onVideoEnd(AppDataHelper.resolveKey(adKey));
                        }
                    }
                });
                LogUtil.info("KSSDK", "loadRewardVideo-onVideoPlayEnd-cache-2 oset-reward");
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
                LogUtil.info("KSSDK", "loadRewardVideo-onVideoSkipToEnd-cache");
                // Skip tracking is sent straight from the callback thread, and no listener is
                // notified.
                AppDataHelper.trackEvent("http://track.adsdk.example/track/event/skip", adId, context, adKey, slotId, 4, "c", sdk.userId);
            }

            @Override
            public void onRewardVerify() {
                LogUtil.info("KSSDK", AdLogHelper.newBuilder("loadRewardVideo-onRewardVerify-cache key=").append(AppDataHelper.resolveKey(adKey)).toString());
                // Server verification is an extra step; onReward is posted whether or not
                // isServiceReward is set.
                if (BaseSdk.isServiceReward) {
                    LogUtil.info("KSSDK", "loadRewardVideo-onRewardVerify-cache 服务器验证");
                    AppDataHelper.verifyReward(context.getApplicationContext(), sdk.userId, adKey, AppConfig2.appKey, slotId);
                }
                sdk.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OSETVideoListener listener = sdk.videoListener;
                        if (listener != null) {
                            listener.onReward(AppDataHelper.resolveKey(adKey));
                        }
                        // Reward tracking runs after onReward within the same handler task.
                        AppDataHelper.trackEvent("http://track.adsdk.example/track/event/reward", adId, context, adKey, slotId, 4, "c", sdk.userId);
                    }
                });
            }

            @Override
            public void onVideoPlayStart() {
                LogUtil.info("KSSDK", "loadRewardVideo-onVideoPlayStart-cache");
                sdk.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The impression is counted at play start, not at load, so cached ads that
                        // are never played upload no impression.
                        sdk.impTrackLogUpLoad(context.getApplicationContext(), slotId, "c", sdk.userId, sortBean, sdk.getRewardAdType());
                        if (needInit) {
                            AppDataHelper.postRewardInit(context.getApplicationContext(), "https://api.adsdk.example/reward/ad/init", adKey, AppConfig2.appKey, slotId, sdk.userId);
                        }
                        OSETVideoListener listener = sdk.videoListener;
                        if (listener != null) {
                            // onShow is always delivered before onVideoStart, in one task.
                            listener.onShow();
                            sdk.videoListener.onVideoStart();
                        }
                    }
                });
            }

            @Override
            public void onExtraRewardVerify(int extraRewardType) {
                // Extra-reward and step-reward verification are only logged and reach no listener.
                LogUtil.info("KSSDK", "loadRewardVideo-onExtraRewardVerify-cache i" + extraRewardType);
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                LogUtil.info("KSSDK", "loadRewardVideo-onRewardStepVerify-cache i=" + taskType + " i1=" + currentTaskStatus);
            }
        });
        LogUtil.info("KSSDK", "loadRewardVideo-onRewardVideoAdLoad 非超时数据");
        // onSuccess is posted only after the interaction listener is attached, so a cached ad
        // already has its playback callbacks in place when the cache receives it.
        this.sdk.handler.post(new Runnable() {
            @Override
            public void run() {
                // The CacheData is built inside the task, so it takes sortBean's price as it
                // stands when the task runs.
                CacheData cacheData = new CacheData(sdk, ksRewardVideoAd, "c", adKey, adId, sortBean.getPrice(), sortBean.isBidding());
                cacheListener.onSuccess(cacheData);
            }
        });
        LogUtil.info("KSSDK", "loadRewardVideo-onRewardVideoAdLoad-cache-2 oset-reward");
    }
}
