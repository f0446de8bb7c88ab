package com.kc.openset;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.kc.openset.ad.OSETHttpUtils;
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.od.adapter.GdtDrawLoader;
import com.od.common.AppConfig2;
import com.od.helper.AppDataHelper;
import com.od.util.LogUtil;
import com.od.util.SdkStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** The splash ad: walks the slot's sequence and puts the first network that fills into the container. */
public class OSETSplash {
    private static final String TAG = "OSETSplash";
    private static OSETSplash instance;
    private WeakReference<Activity> activityRef;
    private ViewGroup container;
    private String posId;
    private String requestId;
    private OSETListener listener;
    private JSONArray data;
    private int index;

    public static synchronized OSETSplash getInstance() {
        if (instance == null) {
            instance = new OSETSplash();
        }
        return instance;
    }

    public void show(Activity activity, ViewGroup container, String posId, final OSETListener listener) {
        activityRef = new WeakReference<>(activity);
        this.container = container;
        this.posId = posId;
        this.listener = listener;
        data = null;
        index = 0;
        Map<String, Object> params = new HashMap<>();
        params.put("app\u212aey", AppConfig2.appKey);
        params.put("advertId", posId);
        AppDataHelper.postRequest(activity, "https://api.adsdk.example/ad/sdk/sequence/v4/", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.error(TAG, posId + " sequence: " + e);
                OSETHttpUtils.instance.mainHandler.post(() -> answered(listener, null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                response.close();
                OSETHttpUtils.instance.mainHandler.post(() -> answered(listener, body));
            }
        });
    }

    /** The sequence answer of the show that had this listener (dropped when a newer show took over). */
    private void answered(OSETListener shown, String body) {
        if (shown != listener) {
            return;
        }
        if (body == null) {
            listener.onError("S70001", "网络错误");
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            if (json.optInt("code") != 1) {
                listener.onError("S" + json.optInt("code"), json.optString("message"));
                return;
            }
            requestId = json.optString("requestId");
            data = json.optJSONArray("data");
            next();
        } catch (JSONException e) {
            listener.onError("S71000", "数据解析错误");
        }
    }

    private final SDKItemLoadListener itemLoadListener = new SDKItemLoadListener() {
        @Override
        public void onLoad(String platform) {
            LogUtil.info(TAG, posId + " filled by " + platform);
        }

        @Override
        public void onerror() {
            OSETHttpUtils.instance.mainHandler.post(OSETSplash.this::next);
        }
    };

    /** Hands the next usable entry to its network; onError when none is left. */
    private void next() {
        Activity activity = activityRef.get();
        if (listener == null || activity == null || activity.isFinishing()) {
            return;
        }
        while (data != null && index < data.length()) {
            JSONObject entry = data.optJSONObject(index++);
            String key = entry.optString("key");
            // Guangdiantong is the network with a splash load.
            if (TextUtils.isEmpty(key) || !"guangdiantong".equals(entry.optString("advertisingAgency")) || !SdkStatus.hasGuangdiantong) {
                continue;
            }
            SortBean sortBean = new SortBean();
            sortBean.setPrice(entry.optInt("price"));
            sortBean.setRequestId(entry.optString("requestId"));
            sortBean.setParentRequestId(requestId);
            sortBean.setKey(key);
            new GdtDrawLoader().loadSplash(activity, container, posId, sortBean, listener, itemLoadListener);
            return;
        }
        listener.onError("S70002", "未能匹配到合适的广告");
    }
}
