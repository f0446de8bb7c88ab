/*
 * Holds the state each network adapter shares: the user id, the timeout flag, a main-thread
 * handler and the video listener. It also has one tracking call per event, and each one sends a
 * single upload. Each upload posts to the track endpoint, adds the event name to the URL, and
 * sends the slot, agency, user and ad type. It also sends the request ids, key and price from the
 * SortBean.
 */
package com.kc.openset.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.SortBean;
import com.od.helper.AppDataHelper;

/** What every network adapter shares: its user, timeout mark, main-thread handler, video listener and tracking uploads. */
public abstract class BaseSdk {
    /**
     * The event name ("request", "imp", "click" and so on) is appended to this base to form the
     * URL for each event.
     */
    private static final String TRACK_URL = "https://track.adsdk.example/track/event/";

    /** When set, a granted reward is also verified by the ad server (AppDataHelper.verifyReward). */
    public static boolean isServiceReward;

    public String userId;
    /** Set once the caller has given up on this load; late results are then only logged and uploaded. */
    public boolean isTimeOut;
    /**
     * It is bound to the main looper, so anything posted to it from a network callback runs on the
     * UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * CacheRelay reads this when it relays a cached video's events. removeListener clears it after
     * the video closes.
     */
    public OSETVideoListener videoListener;

    /**
     * These strings are sent as adType in tracking. FeedRelay uses the information type, and the
     * cache relays pick the reward or full-video type.
     */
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

    /**
     * Once this runs, CacheRelay.listener() returns null, and its reward path skips onReward.
     */
    public void removeListener() {
        videoListener = null;
    }

    public void requestTrackLogUpLoad(Context context, String slotId, String channel, String userId, SortBean sortBean, String adType) {
        upload("request", slotId, channel, userId, sortBean, adType, null);
    }

    public void requestSuccessLogUpLoad(Context context, String slotId, String channel, String userId, SortBean sortBean, String adType) {
        upload("request_success", slotId, channel, userId, sortBean, adType, null);
    }

    /**
     * Only this event carries an error code; every other event sends null in that field.
     */
    public void requestErrorLogUpLoad(Context context, String slotId, String channel, String userId, SortBean sortBean, String adType, String errorCode) {
        upload("request_error", slotId, channel, userId, sortBean, adType, errorCode);
    }

    public void impTrackLogUpLoad(Context context, String slotId, String channel, String userId, SortBean sortBean, String adType) {
        upload("imp", slotId, channel, userId, sortBean, adType, null);
    }

    public void clickTrackLogUpLoad(Context context, String slotId, String channel, String userId, SortBean sortBean, String adType) {
        upload("click", slotId, channel, userId, sortBean, adType, null);
    }

    public void closeTrackLogUpLoad(Context context, String slotId, String channel, String userId, SortBean sortBean, String adType) {
        upload("close", slotId, channel, userId, sortBean, adType, null);
    }

    /**
     * The varargs alternate key and value. sortBean must not be null, because its getters are
     * called directly. For example, event "imp" posts to the track base plus "imp".
     */
    private void upload(String event, String slotId, String channel, String userId, SortBean sortBean, String adType, String errorCode) {
        AppDataHelper.send(TRACK_URL + event, "advertId", slotId, "advertisingAgency", channel, "userId", userId, "adType", adType,
                "requestId", sortBean.getRequestId(), "parentRequestId", sortBean.getParentRequestId(), "key", sortBean.getKey(),
                "price", sortBean.getPrice(), "errorCode", errorCode);
    }
}
