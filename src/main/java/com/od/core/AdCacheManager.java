/*
 * Keeps at most one ready ad per slot. startLoad requests the slot's sequence, answered sorts it
 * into a queue of groups, and loadNextGroup loads one group at a time through a factory whose load
 * listener is a GroupLoad. Once every entry of a group has answered, the best-priced fill becomes
 * cacheData and loading stops; a group with no fill moves on to the next. showAd hands out the
 * cached ad and then starts the next load. Subclasses supply the factory builder, the listener and
 * the show call.
 */
package com.od.core;

import android.app.Activity;
import android.text.TextUtils;

import com.kc.openset.OSETBaseListener;
import com.kc.openset.ad.AdInfoBean;
import com.kc.openset.ad.AdLoadCacheListener;
import com.kc.openset.ad.AdSortInfoBean;
import com.kc.openset.ad.BaseAdFactory;
import com.kc.openset.ad.CacheData;
import com.kc.openset.ad.OSETHttpUtils;
import com.kc.openset.ad.SortBean;
import com.od.helper.AppDataHelper;
import com.od.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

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
    /**
     * True from startLoad until the walk ends with a fill, an empty queue, a lost activity or a
     * bad sequence; while true, startLoad does nothing.
     */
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
        // Loads nothing while a load runs, an ad waits to be shown, the activity is gone or no
        // slot is set.
        if (loading || cacheData != null || activity == null || TextUtils.isEmpty(posId)) {
            return;
        }
        loading = true;
        final int request = ++generation;
        AppDataHelper.requestSequence(posId, body -> answered(request, body));
    }

    private void answered(int request, String body) {
        if (request != generation) {
            return;
        }
        AdInfoBean info = AdInfoBean.parse(body);
        // A bad sequence clears loading so that a later startLoad can retry; the listener is not
        // told.
        if (info == null || info.code != 1) {
            LogUtil.error(TAG, posId + " sequence: " + body);
            loading = false;
            return;
        }
        List<SortBean> bidding = new ArrayList<>();
        List<SortBean> normal = new ArrayList<>();
        for (SortBean bean : info.data == null ? new ArrayList<SortBean>() : info.data) {
            // Each entry is stamped with the sequence's requestId and the slot before sorting.
            bean.setParentRequestId(info.requestId);
            bean.setAdSpotId(posId);
            (bean.isBidding() ? bidding : normal).add(bean);
        }
        OSETHttpUtils utils = OSETHttpUtils.instance;
        utils.adSpotId = posId;
        // groupType 2 sorts by the server's groups, passing groupNumber; any other value sorts by
        // price.
        if (info.groupType == 2) {
            queue = utils.sortByGroup(bidding, normal, info.fullPadding, info.requestId, info.groupNumber);
        } else {
            // Highest price first: prices 30, 50, 10 become 50, 30, 10. The bidding list is left
            // to sortByPrice.
            Collections.sort(normal, (a, b) -> b.getPrice() - a.getPrice());
            queue = utils.sortByPrice(bidding, normal, info.fullPadding, info.requestId);
        }
        loadNextGroup();
    }

    private void loadNextGroup() {
        AdSortInfoBean group = queue == null ? null : queue.poll();
        Activity activity = contextRef == null ? null : contextRef.get();
        if (group == null || activity == null) {
            LogUtil.warn(TAG, posId + " nothing filled");
            loading = false;
            return;
        }
        // pending starts at the group's size, so the group ends only after every entry has
        // answered once.
        GroupLoad load = new GroupLoad(group.list.size());
        // Marking the group current lets GroupLoad ignore answers from a group that has been
        // replaced or destroyed.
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
            // fp entries go to the direct load, whatever their agency.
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
        // Cleared before showing, so the same ad is never shown twice.
        cacheData = null;
        if (data == null) {
            OSETBaseListener listener = listener();
            if (listener != null) {
                listener.onError("S70003", "没有已缓存的广告");
            }
        } else {
            show(activity, data);
        }
        // Refills the cache right away; this does nothing while a load is still running.
        startLoad();
    }

    public void destroy() {
        // The bump drops a pending sequence answer, clearing current mutes late group answers, and
        // without contextRef startLoad does nothing until setContext is called again.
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
            // Strictly greater, so on equal prices the earlier answer stays: 500, 300, 500 keeps
            // the first 500.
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
            // Returns while answers are still due, or when this group is no longer current.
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
