package com.od.adapter;

import android.app.Activity;
import android.content.Context;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.BaseAdFactory;
import com.kc.openset.ad.CacheData;
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.BaseSdk;
import com.kc.openset.sdk.dsp.reward.ODFullScreenVideo;
import com.od.common.AppConfig2;
import com.od.core.CacheAdapter;
import com.od.helper.AppDataHelper;

/** The fallback (fp) entry, over the SDK's own DSP full-screen video. */
public class FpAdapter extends BaseSdk implements CacheAdapter {

    /** Loads the DSP's video; its events go to the videoListener set when it shows (a reward at its end). */
    @Override
    public void loadCache(Activity activity, final BaseAdFactory factory, final SortBean sortBean, final boolean reward) {
        userId = factory.getUserId();
        final String posId = factory.getPosId();
        final Context context = activity.getApplicationContext();
        OpenDspAdapter dsp = new OpenDspAdapter();
        dsp.channel = "fp";
        dsp.userId = userId;
        dsp.requestTrackLogUpLoad(activity, posId, dsp.channel, userId, sortBean, dsp.getFullVideoAdType());
        OSETVideoListener current = new OSETVideoListener() {
            @Override
            public void onLoad() {
            }

            @Override
            public void onShow() {
                if (videoListener != null) {
                    videoListener.onShow();
                }
            }

            @Override
            public void onClick() {
                if (videoListener != null) {
                    videoListener.onClick();
                }
            }

            @Override
            public void onVideoStart() {
                if (videoListener != null) {
                    videoListener.onVideoStart();
                }
            }

            @Override
            public void onVideoEnd(String key) {
                if (reward && isServiceReward) {
                    AppDataHelper.verifyReward(context, userId, key, AppConfig2.appKey, posId);
                }
                if (videoListener != null) {
                    videoListener.onVideoEnd(key);
                    if (reward) {
                        videoListener.onReward(key);
                    }
                }
            }

            @Override
            public void onReward(String key) {
            }

            @Override
            public void onClose(String key) {
                if (videoListener != null) {
                    videoListener.onClose(key);
                }
                removerListener();
            }

            @Override
            public void onError(String code, String msg) {
            }
        };
        final ODFullScreenVideo video = new ODFullScreenVideo();
        video.showFullScreenVideo(posId, new OpenDspFullVideoListener(dsp, activity, current, posId, sortBean, new SDKItemLoadListener() {
            @Override
            public void onLoad(String platform) {
                factory.getAdLoadListener().onSuccess(new CacheData(FpAdapter.this, video, "fp", sortBean.getRequestId(), sortBean.getKey(), sortBean.getPrice(), sortBean.isBidding()));
            }

            @Override
            public void onerror() {
                factory.getAdLoadListener().onFail(sortBean.getRequestId(), sortBean.getKey());
            }
        }, sortBean.getKey()));
    }

    @Override
    public void showCache(Activity activity, CacheData data) {
        ((ODFullScreenVideo) data.ad).show(activity);
    }
}
