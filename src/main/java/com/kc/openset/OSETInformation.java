/*
 * Fetches an ordered list of ad sources for a feed placement from a server, then tries them one at
 * a time on the main thread until a loader takes the request. show() stores the caller's activity,
 * size, count and listener in shared fields and posts the request. The HTTP callback parses the
 * reply into adData and sends mainHandler message 1 (try sources) or 2 (report an error). loadAds
 * walks adData from currentIndex, and when a loader reports failure, itemLoadListener sends
 * message 1 again so the walk resumes at the next entry. All state sits on one shared instance, so
 * a second show() overwrites the first call's fields; destroy() releases loaders and pending
 * messages.
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.dsp.information.ODInformation;
import com.od.adapter.BaiduAdapter;
import com.od.adapter.ChuanshanjiaAdapter;
import com.od.adapter.GdtDrawLoader;
import com.od.adapter.GromoreAdapter;
import com.od.adapter.InformationCallback;
import com.od.adapter.KuaishouAdapter;
import com.od.adapter.OpenDspAdapter;
import com.od.common.AppConfig2;
import com.od.helper.AppDataHelper;
import com.od.logging.AdLogHelper;
import com.od.track.RequestTrackEvent;
import com.od.util.LogUtil;
import com.od.util.SdkStatus;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared instance reached through getInstance; every field below belongs to whichever request is
 * currently in flight.
 */
public class OSETInformation {
    public static OSETInformation instance;
    /**
     * currentIndex is the next adData position to try, and roundStart is the base of the window
     * loadAds scans. show() caps count at 10, and price holds the current entry's price multiplied
     * by 100.
     */
    public int width, height, count, currentIndex = 0, roundStart = 0, fullPadding, resultCode, price;
    public String posId, userId, requestId, sessionRequestId, resultMessage, responseBody;
    public WeakReference<Activity> activityRef;
    /**
     * Makes the fullPadding fallback in loadAds run at most once per show() call.
     */
    public boolean retried;

    public OpenDspAdapter requestTracker;
    public GromoreAdapter gromoreLoader;
    public GdtDrawLoader dspLoader;
    public BaiduAdapter baiduLoader;
    public KuaishouAdapter kuaishouLoader;
    public ChuanshanjiaAdapter chuanshanjiaLoader;
    public OSETInformationListener listener;
    /**
     * Source list from the last successful response; while it is null, mainHandler ignores message
     * 1.
     */
    public JSONArray adData;

    /**
     * Requests ads from ODInformation with the current width, count and posId, creating the
     * tracking adapter on first use. The key argument only reaches the log line, and the result
     * handling is handed to InformationCallback together with listener and itemLoadListener.
     */
    private void loadOpenDsp(String key, String name) {
        if (requestTracker == null) {
            requestTracker = new OpenDspAdapter();
        }
        // Resets the session id to the parent requestId, so both ids on the SortBean match; a null
        // requestId becomes the text "null" through the string concatenation.
        sessionRequestId = requestId + "";
        LogUtil.info("OSETInformation", String.format("加载OpenDsp广告 osetPosId=%s requestId=%s width=%s count=%s posId=%s", posId, requestId, width, count, key));

        SortBean sortBean = new SortBean();
        sortBean.setCount(count);
        sortBean.setWidth(width);
        sortBean.setHeight(height);
        sortBean.setPrice(price);
        sortBean.setRequestId(sessionRequestId);
        sortBean.setParentRequestId(requestId);
        // The bean key is the placement posId, not the key argument.
        sortBean.setKey(posId + "");
        AdLogHelper.track(RequestTrackEvent.Type.FP, sortBean);

        requestTracker.userId = userId;
        requestTracker.channel = name;
        // The activity may already have been collected, in which case null is passed on to the
        // calls below.
        Activity activity = activityRef.get();

        requestTracker.requestTrackLogUpLoad(activity, posId, requestTracker.channel, requestTracker.userId, sortBean, requestTracker.getInformationAdType());

        ODInformation.getInstance().showInformation(activity, sortBean.getWidth(), posId, sortBean.getCount(), new InformationCallback(requestTracker, activity, posId, sortBean, listener, sortBean.getKey(), itemLoadListener, sortBean.getRequestId()));
    }

    /**
     * Destroys every view and ad held by the two list-based loaders, destroys the gromore loader,
     * and drops their references. Afterwards listener is null, so any later message returns at
     * once in handleMessage; show() must be called again before further use. The baidu and
     * kuaishou loaders are left in place.
     */
    public void destroy() {
        if (dspLoader != null) {
            for (NativeExpressADView view : dspLoader.adViews) {
                view.destroy();
            }
            dspLoader.adViews.clear();
        }
        if (chuanshanjiaLoader != null) {
            for (TTNativeExpressAd ad : chuanshanjiaLoader.ads) {
                ad.destroy();
            }
            chuanshanjiaLoader.ads.clear();
        }
        if (gromoreLoader != null) {
            gromoreLoader.destroy();
        }
        dspLoader = null;
        chuanshanjiaLoader = null;
        gromoreLoader = null;
        // Clears every queued message and runnable on this handler, so a pending message 1 or 2
        // cannot start a load after teardown.
        mainHandler.removeCallbacksAndMessages(null);
        activityRef = null;
        requestTracker = null;
        listener = null;
        adData = null;
    }
    /**
     * Builds a SortBean from the current size, count, price and sessionRequestId that loadAds set
     * for this entry, logs a DATA track event, and hands the bean to dspLoader. loadAds creates
     * dspLoader before calling this method.
     */
    private void loadDspAd(String key) {
        LogUtil.info("OSETInformation", String.format("", posId, requestId, width, height, count, key));

        SortBean sortBean = new SortBean();
        sortBean.setCount(count);
        sortBean.setWidth(width);
        sortBean.setHeight(height);
        sortBean.setPrice(price);
        sortBean.setRequestId(sessionRequestId);
        sortBean.setParentRequestId(requestId);
        sortBean.setKey(key);
        AdLogHelper.track(RequestTrackEvent.Type.DATA, sortBean);
        dspLoader.userId = userId;
        dspLoader.load(activityRef.get(), posId, sortBean, listener, itemLoadListener);
    }

    /**
     * Scans entries from index until it reaches roundStart + length. Each entry with a known
     * agency, a non-empty key and an available SDK triggers exactly one loader call, then the
     * method returns; other entries are skipped. Example: length 3 and index 1 tries entry 1; if
     * it fails, message 1 re-enters with index 2, then 3, which ends the scan.
     */
    private void loadAds(JSONArray data, int index) {

        if (data == null) {
            return;
        }
        int length = data.length();

        // With roundStart at 0 this is a single pass, e.g. length 4 allows index values 0 through
        // 3.
        while (index < roundStart + length) {
            // The modulo keeps the position inside the array when roundStart is above 0, e.g.
            // index 5 with length 4 reads entry 1.
            JSONObject temp = data.optJSONObject(index % length);
            index++;
            // Saved before any loader runs, so a later failure callback resumes after this entry
            // instead of repeating it.
            currentIndex = index;
            String advertisingAgency = temp.optString("advertisingAgency");
            String key = temp.optString("key");
            String token = temp.optString("token");
            // These are overwritten for every entry, even skipped ones. optInt gives 0 when price
            // is missing, and a price of 5 becomes 500.
            sessionRequestId = temp.optString("requestId");
            price = temp.optInt("price") * 100;
            // Inside this switch, continue moves to the next loop iteration and skips the entry.
            // An agency with no matching case also falls through to the next entry.
            switch (advertisingAgency) {
                case "guangdiantong":
                    if (TextUtils.isEmpty(key) || !SdkStatus.hasGuangdiantong) continue;
                    if (dspLoader == null) {
                        dspLoader = new GdtDrawLoader();
                    }
                    loadDspAd(key);
                    return;
                case "chuanshanjia":
                    if (TextUtils.isEmpty(key) || !SdkStatus.hasChuanshanjia) continue;
                    if (chuanshanjiaLoader == null) {
                        chuanshanjiaLoader = new ChuanshanjiaAdapter();
                    }
                    LogUtil.info("OSETInformation", String.format("", posId, requestId, width, height, count, key));

                    SortBean sortBean = new SortBean();
                    sortBean.setCount(count);
                    sortBean.setWidth(width);
                    sortBean.setHeight(height);
                    sortBean.setPrice(price);
                    sortBean.setRequestId(sessionRequestId);
                    sortBean.setParentRequestId(requestId);
                    sortBean.setKey(key);
                    AdLogHelper.track(RequestTrackEvent.Type.DATA, sortBean);
                    chuanshanjiaLoader.userId = userId;
                    chuanshanjiaLoader.load(activityRef.get(), posId, sortBean, listener, itemLoadListener);
                    return;
                case "opendsp":
                    if (TextUtils.isEmpty(key) || !SdkStatus.hasOpenDsp) continue;
                    loadOpenDsp(key, "opendsp");
                    return;
                // Matches entries whose advertisingAgency is empty or absent, because optString
                // returns an empty string for a missing field.
                case "":
                    if (TextUtils.isEmpty(key) || !SdkStatus.hasKuaishou) continue;
                    if (kuaishouLoader == null) {
                        kuaishouLoader = new KuaishouAdapter();
                    }
                    // Only this loader receives the entry's token.
                    kuaishouLoader.token = token;
                    LogUtil.info("OSETInformation", String.format("加载快手广告 osetPosId=%s requestId=%s width=%s height=%s count=%s posId=%s", posId, requestId, width, height, count, key));
                    SortBean ksSortBean = new SortBean();
                    ksSortBean.setCount(count);
                    ksSortBean.setWidth(width);
                    ksSortBean.setHeight(height);
                    ksSortBean.setPrice(price);
                    ksSortBean.setRequestId(sessionRequestId);
                    ksSortBean.setParentRequestId(requestId);
                    ksSortBean.setKey(key);
                    AdLogHelper.track(RequestTrackEvent.Type.DATA, ksSortBean);
                    kuaishouLoader.userId = userId;
                    kuaishouLoader.load(activityRef.get(), posId, ksSortBean, listener, itemLoadListener);
                    return;
                case "baidu":
                    if (TextUtils.isEmpty(key) || !SdkStatus.hasBaidu) continue;
                    if (baiduLoader == null) {
                        baiduLoader = new BaiduAdapter();
                    }
                    LogUtil.info("OSETInformation", String.format("", posId, requestId, width, height, count, key));

                    SortBean baiduSortBean = new SortBean();
                    baiduSortBean.setCount(count);
                    baiduSortBean.setWidth(width);
                    baiduSortBean.setHeight(height);
                    baiduSortBean.setPrice(price);
                    baiduSortBean.setRequestId(sessionRequestId);
                    baiduSortBean.setParentRequestId(requestId);
                    baiduSortBean.setKey(key);
                    AdLogHelper.track(RequestTrackEvent.Type.DATA, baiduSortBean);
                    baiduLoader.userId = userId;
                    baiduLoader.load(activityRef.get(), posId, baiduSortBean, listener, itemLoadListener);

                    return;
                case "gromore":
                    if (TextUtils.isEmpty(key) || !SdkStatus.hasGromore) continue;
                    if (gromoreLoader == null) {
                        gromoreLoader = new GromoreAdapter();
                    }
                    SortBean gromoreSortBean = new SortBean();
                    gromoreSortBean.setCount(count);
                    gromoreSortBean.setWidth(width);
                    gromoreSortBean.setHeight(height);
                    gromoreSortBean.setPrice(price);
                    gromoreSortBean.setRequestId(sessionRequestId);
                    gromoreSortBean.setParentRequestId(requestId);
                    gromoreSortBean.setKey(key);
                    AdLogHelper.track(RequestTrackEvent.Type.DATA, gromoreSortBean);
                    gromoreLoader.userId = userId;
                    gromoreLoader.load(activityRef.get(), posId, gromoreSortBean, listener, itemLoadListener);
                    return;
            }
        }
        // Reached when no entry started a load. If the server enabled full padding, one
        // ODInformation request with an empty key is made; otherwise the listener gets the
        // no-match error.
        if (fullPadding == 1 && !retried) {
            retried = true;
            loadOpenDsp("", "");
            return;
        }
        listener.onError("", "未能匹配到合适的广告");
        LogUtil.error("OSETInformation", "S70002 未能匹配到合适的广告");
    }

    /**
     * Creates the instance on the first call and returns the same object afterward.
     */
    public static OSETInformation getInstance() {
        if (instance == null) {
            instance = new OSETInformation();
        }
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Resets per-call state (retried, currentIndex and a capped count) before posting the sequence
     * request. Results are routed through mainHandler, so loader calls happen on the main looper.
     */
    public synchronized void show(final Activity activity, final int width, final int height, final String posId, int count, final OSETInformationListener listener) {

        LogUtil.info("OSETInformation", "");
        activityRef = new WeakReference<>(activity);
        this.listener = listener;
        this.width = width;
        this.height = height;
        this.posId = posId;
        retried = false;
        currentIndex = 0;
        // Example: a count of 15 becomes 10, while 3 is kept as is.
        this.count = count > 10 ? 10 : count;

        LogUtil.debug("OSETInformation", "show httpresponse 调用信息流广告:" + posId);
        //开始异步获取信息流SDK广告数据
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appKey", AppConfig2.appKey);
        paramsMap.put("advertId", posId);
        // The request body carries the app key and the placement id as advertId.
        AppDataHelper.postRequest(activity, "https://api.adplatform.example/ad/sdk/sequence/v4/", paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure: message 2 reports code 70001 to the listener.
                resultCode = 70001;
                resultMessage = "";
                mainHandler.sendEmptyMessage(2);
                LogUtil.debug("OSETInformation","show httpresponse 网络错误:"+e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body can be read only once, so it is kept in responseBody before the
                    // response is closed.
                    responseBody = response.body().string();
                    response.close(); // close回收资源
                    LogUtil.debug("OSETInformation","show httpresponse "+responseBody);
                    JSONObject json = new JSONObject(responseBody);
                    resultCode = json.optInt("code");
                    resultMessage = json.optString("message");
                    // A code of 1 means success; any other code sends message 2 with the server's
                    // message.
                    if (resultCode == 1) {
                        // getJSONArray throws when data is missing; the catch below then reports
                        // 71000.
                        adData = json.getJSONArray("data");
                        requestId = json.optString("requestId");

                        //是否开启全屏补位
                        fullPadding = json.optInt("full_padding");
                        int requestOverTime = json.optInt("request_time_out");
                        int groupNumber = json.optInt("request_group_number");
                        int groupType = json.optInt("request_group_type");
                        int cacheNumber = json.optInt("request_ad_cache_number");
                        AppDataHelper.requestExtra = json.optString("");
                        //上报请求到达某个阶段的日志
                        RequestTrackEvent trackEvent = new RequestTrackEvent();
                        trackEvent.setRequestId(requestId);
                        trackEvent.setAdvertId(OSETInformation.this.posId);
                        trackEvent.setEventType(5);
                        trackEvent.setUserId(userId);
                        trackEvent.setCacheNumber(cacheNumber);
                        trackEvent.setGroupType(groupType);
                        trackEvent.setGroupNumber(groupNumber);
                        trackEvent.setTimeOut(requestOverTime);
                        trackEvent.setTrackUrl("http://track.adplatform.example/track/event/request_all");
                        AppDataHelper.reportRequest(activity.getApplicationContext(), trackEvent);
                        // An empty list with full padding still sends message 1. loadAds then runs
                        // no loop iterations and goes straight to the one-time fallback. Without
                        // full padding, message 2 reports code 1.
                        if (adData == null || adData.length()==0) {//是否开启全屏补位
                            if (fullPadding == 1) {
                                //尝试用OpenDsp信息流广告兜底
                                mainHandler.sendEmptyMessage(1);
                            } else {
                                mainHandler.sendEmptyMessage(2);
                            }
                        } else {
                            mainHandler.sendEmptyMessage(1);
                        }
                    }else{
                        mainHandler.sendEmptyMessage(2);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body or missing data array is reported as code 71000.
                    resultCode = 71000;
                    resultMessage = "";
                    mainHandler.sendEmptyMessage(2);
                    LogUtil.debug("OSETInformation","");
                }
            }
        });
    }

    /**
     * Each failure reported by a loader posts message 1, which continues the walk from
     * currentIndex. A successful load needs no action here.
     */
    public SDKItemLoadListener itemLoadListener = new SDKItemLoadListener() {
        @Override
        public void onLoad(String type) {

        }

        @Override
        public void onerror() {
            mainHandler.sendEmptyMessage(1);
        }
    };

    /**
     * Runs on the main looper, so every loader call and listener callback made from here happens
     * on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Since && binds tighter than ||, this drops every message when listener is null, and
            // drops only message 1 when adData is null.
            if (listener == null || adData == null && msg.what == 1) {
                return;
            }
            // If the activity is gone, finishing or destroyed, an error is reported instead of
            // loading. The isDestroyed check needs API 17 or later.
            if (activityRef == null || activityRef.get() == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activityRef.get().isDestroyed()) || activityRef.get().isFinishing()) {
                listener.onError("", "");
                return;
            }
            switch (msg.what) {
                case 1:
                    loadAds(adData, currentIndex);
                    break;
                case 2:
                    // The error code is resultCode as text, e.g. 70001 after a network failure.
                    listener.onError(AdLogHelper.newBuilder("").append(resultCode).toString(), resultMessage);
                    break;
            }
        }
    };
}
