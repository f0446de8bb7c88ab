package com.od.core;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.kc.openset.OSETBaseListener;
import com.kc.openset.ad.AdLoadCacheListener;
import com.kc.openset.ad.AdSortInfoBean;
import com.kc.openset.ad.BaseAdFactory;
import com.kc.openset.ad.CacheData;
import com.kc.openset.ad.OSETHttpUtils;
import com.kc.openset.ad.SortBean;
import com.od.common.AppConfig2;
import com.od.helper.AppDataHelper;
import com.od.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The queue both video caches share: the slot's sequence sorted by OSETHttpUtils, loaded group by group
 * through the cache's factory until a group fills; the best ad of that group is kept until showAd.
 */
public abstract class AdCacheManager {
    private static final String TAG = "AdCacheManager";

    public String posId;
    public String userId;
    public boolean verify;
    public boolean serviceReward;
    public CacheData cacheData;
    private WeakReference<Activity> contextRef;
    private Queue<AdSortInfoBean> queue;
    private GroupLoad current;
    private boolean loading;
    /** Bumped by each request and by destroy, so an answer of an older request is dropped. */
    private int generation;

    protected abstract BaseAdFactory.Builder newBuilder();

    protected abstract OSETBaseListener listener();

    protected abstract void show(Activity activity, CacheData data);

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContext(Activity context) {
        contextRef = new WeakReference<>(context);
    }

    public void startLoad() {
        Activity activity = contextRef == null ? null : contextRef.get();
        if (loading || cacheData != null || activity == null || TextUtils.isEmpty(posId)) {
            return;
        }
        loading = true;
        final int request = ++generation;
        Map<String, Object> params = new HashMap<>();
        params.put("app\u212aey", AppConfig2.appKey);
        params.put("advertId", posId);
        AppDataHelper.postRequest(activity, "https://api.adsdk.example/ad/sdk/sequence/v4/", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.error(TAG, posId + " sequence: " + e);
                OSETHttpUtils.instance.mainHandler.post(() -> answered(request, null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                response.close();
                OSETHttpUtils.instance.mainHandler.post(() -> answered(request, body));
            }
        });
    }

    private void answered(int request, String body) {
        if (request != generation) {
            return;
        }
        try {
            JSONObject json = new JSONObject(String.valueOf(body));
            if (json.optInt("code") != 1) {
                throw new JSONException(json.optInt("code") + " " + json.optString("message"));
            }
            String requestId = json.optString("requestId");
            List<SortBean> bidding = new ArrayList<>();
            List<SortBean> normal = new ArrayList<>();
            JSONArray data = json.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                SortBean bean = new Gson().fromJson(data.get(i).toString(), SortBean.class);
                bean.setParentRequestId(requestId);
                bean.setAdSpotId(posId);
                (bean.isBidding() ? bidding : normal).add(bean);
            }
            OSETHttpUtils utils = OSETHttpUtils.instance;
            utils.adSpotId = posId;
            int fpType = json.optInt("full_padding");
            if (json.optInt("request_group_type") == 2) {
                queue = utils.sortByGroup(bidding, normal, fpType, requestId, json.optInt("request_group_number"));
            } else {
                Collections.sort(normal, (a, b) -> b.getPrice() - a.getPrice());
                queue = utils.sortByPrice(bidding, normal, fpType, requestId);
            }
            loadNextGroup();
        } catch (JSONException | JsonParseException e) {
            LogUtil.error(TAG, posId + " sequence: " + e);
            loading = false;
        }
    }

    private void loadNextGroup() {
        AdSortInfoBean group = queue == null ? null : queue.poll();
        Activity activity = contextRef == null ? null : contextRef.get();
        if (group == null || activity == null) {
            LogUtil.warn(TAG, posId + " nothing filled");
            loading = false;
            return;
        }
        GroupLoad load = new GroupLoad(group.list.size());
        current = load;
        BaseAdFactory.Builder builder = newBuilder();
        builder.posId = posId;
        builder.userId = userId;
        builder.verify = verify;
        builder.serviceReward = serviceReward;
        builder.osetBaseListener = listener();
        builder.adLoadListener = load;
        BaseAdFactory factory = builder.build();
        for (SortBean bean : group.list) {
            if (group.type == SortType.FP) {
                factory.loadDirectAd(bean, activity, activity);
            } else if (TextUtils.isEmpty(bean.getAdvertisingAgency())) {
                // The ad server names Kuaishou "" (as OSETInformation's case "" reads it).
                factory.loadOtherSdkAd(bean, activity, activity);
            } else {
                factory.createAd(bean, activity, activity);
            }
        }
    }

    public void showAd(Activity activity) {
        CacheData data = cacheData;
        cacheData = null;
        if (data == null) {
            OSETBaseListener listener = listener();
            if (listener != null) {
                listener.onError("S70003", "没有已缓存的广告");
            }
        } else {
            show(activity, data);
        }
        startLoad();
    }

    public void destroy() {
        generation++;
        current = null;
        queue = null;
        cacheData = null;
        contextRef = null;
        loading = false;
    }

    /** When all answers of the group are in, the best price is kept, or the next group loads. */
    private class GroupLoad implements AdLoadCacheListener {
        private int pending;
        private CacheData best;

        GroupLoad(int pending) {
            this.pending = pending;
        }

        @Override
        public void onSuccess(CacheData data) {
            if (best == null || data.price > best.price) {
                best = data;
            }
            answered();
        }

        @Override
        public void onFail(String requestId, String key) {
            LogUtil.debug(TAG, posId + " no fill: " + key);
            answered();
        }

        private void answered() {
            if (--pending > 0 || current != this) {
                return;
            }
            current = null;
            if (best == null) {
                loadNextGroup();
            } else {
                cacheData = best;
                loading = false;
            }
        }
    }
}
