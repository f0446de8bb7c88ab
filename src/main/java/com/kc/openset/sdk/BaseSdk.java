package com.kc.openset.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.SortBean;
import com.od.helper.AppDataHelper;

import java.util.HashMap;
import java.util.Map;

/** What every network adapter shares: its user, timeout mark, main-thread handler, video listener and tracking uploads. */
public abstract class BaseSdk {
    private static final String TRACK_URL = "https://track.adsdk.example/track/event/";

    /** When set, a granted reward is also verified by the ad server (AppDataHelper.verifyReward). */
    public static boolean isServiceReward;

    public String userId;
    /** Set once the caller has given up on this load; late results are then only logged and uploaded. */
    public boolean isTimeOut;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public OSETVideoListener videoListener;

    public String getBannerAdType() {
        return "banner";
    }

    public String getInformationAdType() {
        return "information";
    }

    public String getRewardAdType() {
        return "reward";
    }

    public String getFullVideoAdType() {
        return "fullvideo";
    }

    public void removerListener() {
        videoListener = null;
    }

    public void requestTrackLogUpLoad(Context context, String slotId, String channel, String userId, SortBean sortBean, String adType) {
        upload("request", context, slotId, channel, userId, sortBean, adType, null);
    }

    public void requestSuccessLogUpLoad(Context context, String slotId, String channel, String userId, SortBean sortBean, String adType) {
        upload("request_success", context, slotId, channel, userId, sortBean, adType, null);
    }

    public void requestErrorLogUpLoad(Context context, String slotId, String channel, String userId, SortBean sortBean, String adType, String errorCode) {
        upload("request_error", context, slotId, channel, userId, sortBean, adType, errorCode);
    }

    public void impTrackLogUpLoad(Context context, String slotId, String channel, String userId, SortBean sortBean, String adType) {
        upload("imp", context, slotId, channel, userId, sortBean, adType, null);
    }

    public void clickTrackLogUpLoad(Context context, String slotId, String channel, String userId, SortBean sortBean, String adType) {
        upload("click", context, slotId, channel, userId, sortBean, adType, null);
    }

    public void closeTrackLogUpLoad(Context context, String slotId, String channel, String userId, SortBean sortBean, String adType) {
        upload("close", context, slotId, channel, userId, sortBean, adType, null);
    }

    private void upload(String event, Context context, String slotId, String channel, String userId, SortBean sortBean, String adType, String errorCode) {
        Map<String, String> params = new HashMap<>();
        params.put("advertId", slotId);
        params.put("advertisingAgency", channel);
        params.put("userId", userId);
        params.put("adType", adType);
        params.put("requestId", sortBean.getRequestId());
        params.put("parentRequestId", sortBean.getParentRequestId());
        params.put("key", sortBean.getKey());
        params.put("price", String.valueOf(sortBean.getPrice()));
        params.put("errorCode", errorCode);
        AppDataHelper.reportEvent(context, TRACK_URL + event, params);
    }
}
