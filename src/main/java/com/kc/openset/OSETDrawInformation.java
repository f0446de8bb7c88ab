/*
 * Loads a draw-style ad into an Activity. It first posts the position id to a remote sequence
 * endpoint, then tries each returned ad source in order through the matching adapter. show()
 * stores the request parameters and sends the HTTP request; a successful, non-empty response is
 * saved in dataArray and a message is posted to the main-thread handler, which calls
 * loadFromSequence. Each adapter receives loadListener, whose onerror posts another message so the
 * next entry after currentIndex is tried. dataArray, currentIndex, price and the request ids are
 * shared instance state, so show must run before the handler processes any message.
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.od.helper.AppDataHelper;
import com.od.logging.AdLogHelper;
import com.od.common.AppConfig2;
import com.od.track.RequestTrackEvent;
import com.od.adapter.ChuanshanjiaAdapter;
import com.od.adapter.GdtDrawLoader;
import com.od.adapter.GromoreAdapter;
import com.od.adapter.KuaishouAdapter;
import com.od.util.LogUtil;
import com.od.util.SdkStatus;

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

public class OSETDrawInformation {

    public WeakReference<Activity> activityRef; //上下文活动
    public JSONArray dataArray;
    public String parentRequestId;
    public String advertId;//广告Id
    public int count;
    public int width;
    public int height;
    /**
     * Next position in dataArray to try. loadFromSequence sets it to one past the entry being
     * attempted, so a retry resumes after that entry; show resets it to 0.
     */
    public int currentIndex = 0;
    /**
     * Not changed here; at 0 the loop bound in loadFromSequence equals the array length, so each
     * entry is visited at most once per show.
     */
    public int startOffset = 0;
    /**
     * Copied into every SortBean; set from the response's price field multiplied by 100.
     */
    public int price;
    /**
     * Overwritten with the id of each entry as loadFromSequence walks the array.
     */
    public String requestId;
    public String userId;

    public OSETDrawInformationListener drawListener;

    public KuaishouAdapter ksDrawLoader;
    /**
     * Bound to the main looper so loadFromSequence and the adapter loads run on the UI thread,
     * even when triggered from the HTTP callback or an adapter failure.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (drawListener == null) {
                return;
            }
            // An Activity that is collected, finishing or destroyed gets an error instead of a
            // load; isDestroyed exists only from API 17, hence the version check before calling
            // it.
            if (null == activityRef || null == activityRef.get() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activityRef.get().isDestroyed()) || activityRef.get().isFinishing()) {
                drawListener.onError("", "");
                return;
            }
            //按顺序尝试下一个广告源
            loadFromSequence(dataArray, currentIndex);
        }
    };

    public ChuanshanjiaAdapter csjDrawLoader;
    public GdtDrawLoader gdtDrawLoader;
    public GromoreAdapter gromoreDrawLoader;

    /**
     * Returns a fresh object on every call, so each caller keeps its own sequence state.
     */
    public static OSETDrawInformation getInstance() {
        return new OSETDrawInformation();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 显示广告
     *
     * @param activity   广告所在的Activity
     * @param posId      广告位ID
     * @param width      广告的宽度
     * @param height     广告的高度
     * @param listener   信息流监听接口
     */
    public void show(final Activity activity, final String posId, final int count, final int width,
                     final int height, final OSETDrawInformationListener listener) {

        LogUtil.error("OSETDrawInformation", "");

        // These fields are read later by the handler and loadFromSequence, so they must be set
        // before the request is sent.
        this.drawListener = listener;
        this.activityRef = new WeakReference<>(activity);
        this.advertId = posId;
        this.count = count;
        this.width = width;
        this.height = height;
        // Restarts the walk at the first entry for each new show call.
        currentIndex = 0;

        Map<String, Object> params = new HashMap<>();
        params.put("appKey", AppConfig2.appKey);
        params.put("advertId", posId);
        // Listener calls from this callback are posted with runOnUiThread, while the sequence walk
        // is handed to the main-thread handler.
        AppDataHelper.postRequest(activity, "https://api.ads.example/ad/sdk/sequence/v4/", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure ends the request with an error; no source is tried.
                        listener.onError("", "");
                        LogUtil.error("OSETDrawInformation", "");
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                try {
                    String res = response.body().string();
                    // The body is read fully into a string before closing, so parsing below does
                    // not depend on the open response.
                    response.close();
                    LogUtil.info("OSETDrawInformation", "show-onResponse httpresponse" + res);
                    JSONObject jsonObject = new JSONObject(res);
                    final int code = jsonObject.optInt("code");
                    final String message = jsonObject.optString("message");

                    // Only code 1 continues; any other code falls through to the error report
                    // below with the server's code and message.
                    if (code == 1) {
                        dataArray = jsonObject.getJSONArray("data");
                        parentRequestId = jsonObject.optString("requestId");
                        int timeOut = jsonObject.optInt("request_time_out");
                        int groupNum = jsonObject.optInt("request_group_number");
                        int requestType = jsonObject.optInt("request_group_type");
                        int cacheNum = jsonObject.optInt("request_ad_cache_number");

                        AppDataHelper.requestExtra = jsonObject.optString("");
                        price = jsonObject.optInt("price") * 100;

                        // 广告请求事件打点
                        RequestTrackEvent event = new RequestTrackEvent();
                        event.setRequestId(parentRequestId);
                        event.setAdvertId(advertId);
                        event.setEventType(6);
                        event.setUserId(userId);
                        event.setCacheNumber(cacheNum);
                        event.setGroupType(requestType);
                        event.setGroupNumber(groupNum);
                        event.setTimeOut(timeOut);
                        event.setTrackUrl("http://track.ads.example/track/event/request_all");

                        AppDataHelper.reportRequest(activity.getApplicationContext(), event);

                        // With no entries there is nothing to try, so the server code and message
                        // are passed to the listener.
                        if (dataArray == null || dataArray.length() == 0) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(AdLogHelper.newBuilder("").append(code).toString(), message);
                                    LogUtil.info("OSETDrawInformation", "show-onResponse httpresponse data为空 S" + code + " message=" + message);
                                }
                            });
                            return;
                        }
                        // Moves the sequence walk to the main thread; handleMessage ignores the
                        // message's what value.
                        handler.sendEmptyMessage(1);
                        return;

                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(AdLogHelper.newBuilder("").append(code).toString(), message);
                            LogUtil.info("OSETDrawInformation", "show-onResponse httpresponse S" + code + " message=" + message);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError("", "");
                            LogUtil.info("OSETDrawInformation", "show-onResponse httpresponse S71000：解析失败");
                        }
                    });
                }
            }
        });

    }

    /**
     * Given to every adapter: a failed source posts a handler message, which resumes
     * loadFromSequence at the stored currentIndex. onLoad does nothing.
     */
    public SDKItemLoadListener loadListener = new SDKItemLoadListener() {
        @Override
        public void onerror() {
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onLoad(String msg) {
        }
    };

    /**
     * Walks entries from currentIndex and hands the first usable one to its adapter, then returns
     * and waits. For example, with three entries: i=0 is tried and currentIndex becomes 1; if that
     * fails, the handler calls again starting at 1, and so on. After entry 2 fails, a call with 3
     * skips the loop and reports the no-match error.
     */
    public final void loadFromSequence(JSONArray dataArray, int currentIndex) {
        int dataLength = dataArray.length();

        for (int i = currentIndex; i < startOffset + dataLength; i++) {
            // The modulo wraps the index; with startOffset 0, i stays below the length, so it is
            // the entry itself.
            JSONObject item = dataArray.optJSONObject(i % dataLength);
            // Advanced before the attempt, so both skipped entries and failed loads move the walk
            // forward.
            this.currentIndex = i + 1;
            String advertisingAgency = item.optString("advertisingAgency");
            String key = item.optString("key");
            String token = item.optString("token");
            requestId = item.optString("requestId");

            // An entry with an unrecognised agency, an empty key, or an SDK that is not present
            // breaks out of the switch, and the loop moves to the next entry.
            switch (advertisingAgency) {
                case "chuanshanjia":
                    // 在配置表找到了属于穿山甲的广告数据
                    if (!TextUtils.isEmpty(key) && SdkStatus.hasChuanshanjia) {
                        // Created on first use and reused for later entries of the same source.
                        if (csjDrawLoader == null) {
                            csjDrawLoader = new ChuanshanjiaAdapter();
                        }
                        SortBean bean = new SortBean();
                        bean.setPrice(price);
                        bean.setRequestId(requestId);
                        bean.setParentRequestId(parentRequestId);
                        bean.setKey(key);
                        bean.setCount(count);
                        bean.setWidth(width);
                        bean.setHeight(height);
                        AdLogHelper.track(RequestTrackEvent.Type.DATA, bean);
                        LogUtil.debug("OSETDrawInformation", String.format("", key, parentRequestId, advertId, count, width, height));
                        csjDrawLoader.load(activityRef.get(), advertId, bean, drawListener, loadListener);
                        // Stops the walk here; a failure reported through loadListener restarts it
                        // at the next entry.
                        return;
                    }
                    break;
                // optString returns an empty string when advertisingAgency is absent, so entries
                // with an empty or missing agency are routed to KuaishouAdapter.
                case "":
                    if (!TextUtils.isEmpty(key) && SdkStatus.hasKuaishou) {
                        if (ksDrawLoader == null) {
                            ksDrawLoader = new KuaishouAdapter();
                        }
                        LogUtil.debug("OSETDrawInformation", String.format("", key, parentRequestId, advertId, count, token));
                        SortBean bean = new SortBean();
                        bean.setPrice(price);
                        bean.setRequestId(requestId);
                        bean.setParentRequestId(parentRequestId);
                        bean.setKey(key);
                        bean.setCount(count);
                        AdLogHelper.track(RequestTrackEvent.Type.DATA, bean);
                        // Only this source takes the entry's token, and it is set on the adapter
                        // before load.
                        ksDrawLoader.token = token;
                        ksDrawLoader.load(activityRef.get(), advertId, bean, drawListener, loadListener);
                        return;
                    }
                    break;
                case "guangdiantong":
                    if (!TextUtils.isEmpty(key) && SdkStatus.hasGuangdiantong) {
                        if (gdtDrawLoader == null) {
                            gdtDrawLoader = new GdtDrawLoader();
                        }
                        // Unlike the other sources, this bean carries no width or height.
                        SortBean bean = new SortBean();
                        bean.setPrice(price);
                        bean.setRequestId(requestId);
                        bean.setParentRequestId(parentRequestId);
                        bean.setKey(key);
                        bean.setCount(count);
                        AdLogHelper.track(RequestTrackEvent.Type.DATA, bean);
                        LogUtil.debug("OSETDrawInformation", String.format("", key, parentRequestId, advertId, count));
                        gdtDrawLoader.load(activityRef.get(), advertId, bean, drawListener, loadListener);
                        return;
                    }
                    break;
                case "gromore":
                    if (!TextUtils.isEmpty(key) && SdkStatus.hasGromore) {
                        if (gromoreDrawLoader == null) {
                            gromoreDrawLoader = new GromoreAdapter();
                        }
                        SortBean bean = new SortBean();
                        bean.setPrice(price);
                        bean.setRequestId(requestId);
                        bean.setParentRequestId(parentRequestId);
                        bean.setKey(key);
                        bean.setCount(count);
                        bean.setWidth(width);
                        bean.setHeight(height);
                        AdLogHelper.track(RequestTrackEvent.Type.DATA, bean);
                        gromoreDrawLoader.load(activityRef.get(), advertId, bean, drawListener, loadListener);
                        return;
                    }
                    break;
            }
        }
        // 走完了整个循环，没有广告请求
        drawListener.onError("", "未能匹配到合适的广告");
        LogUtil.error("OSETDrawInformation", "S70002 未能匹配到合适的广告");

    }


}
