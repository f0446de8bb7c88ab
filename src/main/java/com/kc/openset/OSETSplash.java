/*
 * The splash walk starts with show, which stores the activity (weakly), the container, the slot
 * and the listener in the single shared instance, and resets the walk. Next it asks AppDataHelper
 * for the slot's sequence. The answer is turned into an AdInfoBean list, and next hands the
 * entries one by one to GdtDrawLoader until one loads. A loader failure comes back through
 * itemLoadListener and resumes the walk at the following entry.
 */
package com.kc.openset;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.kc.openset.ad.AdInfoBean;
import com.kc.openset.ad.OSETHttpUtils;
import com.kc.openset.ad.SortBean;
import com.kc.openset.listener.SDKItemLoadListener;
import com.od.adapter.GdtDrawLoader;
import com.od.helper.AppDataHelper;
import com.od.util.LogUtil;
import com.od.util.SdkStatus;

import java.lang.ref.WeakReference;
import java.util.List;

/** The splash ad: walks the slot's sequence and puts the first network that fills into the container. */
public class OSETSplash {
    private static final String TAG = "OSETSplash";
    /**
     * One shared instance, so a new show replaces the state of the previous one.
     */
    private static OSETSplash instance;
    private WeakReference<Activity> activityRef;
    private ViewGroup container;
    private String posId;
    private String requestId;
    private OSETListener listener;
    private List<SortBean> data;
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
        // The listener is captured so that answered can tell whether this show is still the
        // current one.
        AppDataHelper.requestSequence(posId, body -> answered(listener, body));
    }

    /** The sequence answer of the show that had this listener (dropped when a newer show took over). */
    private void answered(OSETListener shown, String body) {
        if (shown != listener) {
            return;
        }
        if (body == null) {
            // A null body means no answer arrived.
            listener.onError("S70001", "网络错误");
            return;
        }
        AdInfoBean info = AdInfoBean.parse(body);
        if (info == null) {
            listener.onError("S71000", "数据解析错误");
        } else if (info.code != 1) {
            // A server code other than 1 is passed on with "S" in front, so code 2 becomes "S2".
            listener.onError("S" + info.code, info.message);
        } else {
            requestId = info.requestId;
            data = info.data;
            next();
        }
    }

    private final SDKItemLoadListener itemLoadListener = new SDKItemLoadListener() {
        @Override
        public void onLoad(String platform) {
            LogUtil.info(TAG, posId + " filled by " + platform);
        }

        @Override
        public void onerror() {
            // The walk resumes through mainHandler instead of inside the adapter's failure
            // callback.
            OSETHttpUtils.instance.mainHandler.post(OSETSplash.this::next);
        }
    };

    /** Hands the next usable entry to its network; onError when none is left. */
    private void next() {
        Activity activity = activityRef.get();
        // With the activity gone or finishing, the walk stops without reporting an error.
        if (listener == null || activity == null || activity.isFinishing()) {
            return;
        }
        while (data != null && index < data.size()) {
            // index moves past every entry it looks at, so each entry is tried at most once per
            // show. For entries [other network, guangdiantong with an empty key, guangdiantong
            // with key k], only the third loads and index becomes 3. If that load fails, the next
            // call finds nothing left and reports S70002.
            SortBean entry = data.get(index++);
            // Guangdiantong is the network with a splash load.
            if (TextUtils.isEmpty(entry.getKey()) || !"guangdiantong".equals(entry.getAdvertisingAgency()) || !SdkStatus.hasGuangdiantong) {
                continue;
            }
            // Links the entry to the sequence answer it came from.
            entry.setParentRequestId(requestId);
            new GdtDrawLoader().loadSplash(activity, container, posId, entry, listener, itemLoadListener);
            return;
        }
        listener.onError("S70002", "未能匹配到合适的广告");
    }
}
