/*
 * Loads one full-screen video ad by walking a server-supplied sequence of ad-network entries and
 * showing whichever network filled. load() posts the sequence request; the sequence is then run by
 * loadAdSequence(), which starts one network adapter per entry and returns. The adapters report
 * back through itemLoadListener: a success records the platform name in state, and a failure posts
 * a message to the main-thread handler, which resumes the walk at the next entry. When the entries
 * run out, one optional OpenDsp "fp" fallback is tried, and otherwise the listener gets an error.
 * showAd() later uses state to pick which adapter shows, and destroy() ends the cycle.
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
import com.kc.openset.sdk.dsp.reward.ODFullScreenVideo;
import com.od.helper.AppDataHelper;
import com.od.logging.AdLogHelper;
import com.od.common.AppConfig2;
import com.od.c.FullVideoSequenceCallback;
import com.od.track.RequestTrackEvent;
import com.od.adapter.BaiduAdapter;
import com.od.adapter.ChuanshanjiaAdapter;
import com.od.adapter.GdtDrawLoader;
import com.od.adapter.GromoreAdapter;
import com.od.adapter.KuaishouAdapter;
import com.od.adapter.OpenDspAdapter;
import com.od.adapter.OpenDspFullVideoListener;
import com.od.adapter.SigmobAdapter;
import com.od.util.LogUtil;
import com.od.util.SdkStatus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <br> ClassName:   OSETFullVideo
 * <br> Description: 全屏视频
 */
public class OSETFullVideo {

    /**
     * Lazily created by getInstance() and set back to null by destroy(), so the next getInstance()
     * after a destroy builds a fresh object.
     */
    public static OSETFullVideo instance;

    /**
     * Held weakly so a pending sequence step does not keep the Activity alive; the handler checks
     * that it is still alive before continuing.
     */
    public WeakReference<Activity> activityRef;
    public OSETVideoListener listener;
    public List<Integer> adIndexes = new ArrayList<>();
    /**
     * Position of the next sequence entry to try; loadAdSequence stores it one past the entry it
     * just started, so a retry skips that entry.
     */
    public int adIndex = 0;
    /**
     * Offset where the walk through adList begins; the loop's upper bound is startIndex +
     * adList.length(), so entries are visited in rotation starting here.
     */
    public int startIndex = 0;

    /**
     * 1 allows a single fallback to the fp placement once the sequence is exhausted
     */
    public int fallbackType;

    public String osetPosId;
    public int price;
    public String requestId;
    public String requestIdCurrent;
    public String userId;
    public JSONArray adList;
    public String posKey;
    public GdtDrawLoader qqLoader;
    public KuaishouAdapter ksLoader;
    public ChuanshanjiaAdapter ttLoader;
    public SigmobAdapter sigmobLoader;
    public OpenDspAdapter openDspLoader;
    public BaiduAdapter baiduLoader;
    public GromoreAdapter gromoreLoader;

    /**
     * Bound to the main looper, so every retry after a failed network runs loadAdSequence on the
     * UI thread, whatever thread reported the failure.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // No listener means destroy() has run or load() was never called, so there is nobody
            // to report to and the walk stops.
            if (listener == null) {
                return;
            }
            // isDestroyed() exists only from API 17 (JELLY_BEAN_MR1), so on older devices only
            // isFinishing() is checked; a finishing or collected Activity ends the walk instead of
            // loading into a dead screen.
            if (activityRef != null && activityRef.get() != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activityRef.get().isDestroyed()) && !activityRef.get().isFinishing()) {
                loadAdSequence(adList, adIndex);
            } else {
                // Reports error code S70070 rather than continuing the sequence.
                listener.onError("S70070", "\u0061\u0063\u0074\u0069\u0076\u0069\u0074\u0079\u5df2\u7ecf\u88ab\u5173\u95ed");
            }
        }
    };

    /**
     * Platform whose ad was loaded last; "destory" once destroy() has run
     */
    public String state;

    public OSETFullVideo() {
        this.state = "";
    }

    /**
     * Returns the shared object, creating it on first use or after destroy() has cleared it.
     */
    public static OSETFullVideo getInstance() {
        if (instance == null) {
            instance = new OSETFullVideo();
        }
        return instance;
    }

    /**
     * Releases the Sigmob and GDT ads with their destroy() calls and drops the Chuanshanjia and
     * Kuaishou ad references, then detaches this object from the singleton and from its listener.
     */
    public void destroy() {
        if (sigmobLoader != null) {
            if (sigmobLoader.interstitialAd != null) {
                sigmobLoader.interstitialAd.destroy();
                sigmobLoader.interstitialAd = null;
            }
        }
        if (ttLoader != null) {
            if (ttLoader.fullVideoAd != null) {
                ttLoader.fullVideoAd = null;
            }
        }
        if (qqLoader != null) {
            if (qqLoader.interstitialAd != null) {
                qqLoader.interstitialAd.destroy();
                qqLoader.interstitialAd = null;
            }
        }
        if (ksLoader != null) {
            if (ksLoader.fullVideoAd != null) {
                ksLoader.fullVideoAd = null;
            }
        }
        sigmobLoader = null;
        ksLoader = null;
        ttLoader = null;
        qqLoader = null;
        instance = null;
        // Removing pending messages stops any queued retry from running loadAdSequence after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        // The "destory" marker makes showAd() log an error and makes itemLoadListener.onLoad()
        // ignore late successes, so a callback arriving after destroy cannot revive state.
        state = "destory";
        listener = null;
    }

    /**
     * Starts a new load cycle; the listener and Activity given here are the ones every later step
     * and callback uses until the next load() or destroy().
     */
    public void load(Activity activity, String osetPosId, OSETVideoListener listener) {
        LogUtil.info("OSETFullVideo", "进入方法");
        this.listener = listener;
        this.activityRef = new WeakReference<>(activity);
        this.osetPosId = osetPosId;
        // Resets the per-cycle flags so a fresh load can use the fp fallback again even if an
        // earlier cycle already used it.
        this.adIndexes.clear();
        this.fpTried = false;
        LogUtil.debug("OSETFullVideo", "httpresponse \u8c03\u7528\u5168\u5c4f\u89c6\u9891\u5e7f\u544a:" + osetPosId);
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", AppConfig2.appKey);
        params.put("advertId", osetPosId);
        // The sequence response is handed to FullVideoSequenceCallback together with this
        // instance; the network walk starts from there, not from this method.
        AppDataHelper.postRequest(activity, "https://sdk-api.example/ad/sdk/sequence/v4/", params, new FullVideoSequenceCallback(this, activity, listener));
    }

    /**
     * Shared by every adapter started in loadAdSequence, so whichever network answers first feeds
     * the same state and retry path.
     */
    public SDKItemLoadListener itemLoadListener = new SDKItemLoadListener() {
        @Override
        public void onLoad(String state) {
            // Keeps the destroyed marker from being overwritten by a load that finishes after
            // destroy().
            if ("destory".equals(OSETFullVideo.this.state)) {
                return;
            }
            OSETFullVideo.this.state = state;
        }

        @Override
        public void onerror() {
            // Message 1 wakes the handler, which re-checks the Activity and calls loadAdSequence
            // with the stored adIndex, i.e. the entry after the one that failed.
            OSETFullVideo.this.handler.sendEmptyMessage(1);
        }
    };

    /**
     * Needs a prior successful load: state empty means nothing is ready, and "destory" means the
     * object was destroyed; in both cases it only logs an error.
     */
    public void showAd(Activity activity) {
        if ("destory".equals(this.state)) {
            LogUtil.error("showRewardError", "该广告对象已经销毁");
        } else if (!"".equals(this.state)) {
            String platform = this.state;
            int showType = -1;
            // Maps the platform name recorded by onLoad to a show type through a hashCode switch,
            // confirming with equals() since different strings can share a hash; a name with no
            // match keeps -1 and nothing is shown.
            switch(platform.hashCode()) {
                // This case has no break, so "opendsp" falls into the next case's test; that test
                // fails for "opendsp", and showType stays 1.
                case -1263189193:
                    if (platform.equals("opendsp")) {
                        showType = 1;
                    }
                case 3274:
                    if (platform.equals("fp")) {
                        showType = 0;
                    }
                    break;
                case -902468465:
                    if (platform.equals("sigmob")) {
                        showType = 2;
                    }
                    break;
                case 93498907:
                    if (platform.equals("baidu")) {
                        showType = 6;
                    }
                    break;
                case 293190201:
                    if (platform.equals("gromore")) {
                        showType = 7;
                    }
                    break;
                case 1138387213:
                    if (platform.equals("c")) {
                        showType = 5;
                    }
                    break;
                case 1732951811:
                    if (platform.equals("chuanshanjia")) {
                        showType = 3;
                    }
                    break;
                case 1993711122:
                    if (platform.equals("guangdiantong")) {
                        showType = 4;
                    }
            }
            // Types 0 and 1, the fp fallback and a regular OpenDsp entry, both show through
            // openDspLoader, because loadOpenDsp serves both; each branch skips quietly if its
            // adapter was never created.
            switch(showType) {
                case 0:
                case 1:
                    if (this.openDspLoader != null) {
                        this.openDspLoader.show(activity);
                    }
                    break;
                case 2:
                    if (this.sigmobLoader != null) {
                        this.sigmobLoader.show();
                    }
                    break;
                case 3:
                    if (this.ttLoader != null) {
                        this.ttLoader.show(activity);
                    }
                    break;
                case 4:
                    if (this.qqLoader != null) {
                        this.qqLoader.show(activity);
                    }
                    break;
                case 5:
                    if (this.ksLoader != null) {
                        this.ksLoader.show(activity);
                    }
                    break;
                case 6:
                    if (this.baiduLoader != null) {
                        this.baiduLoader.show();
                    }
                    break;
                case 7:
                    // Gromore is shown only when its ad object exists and reports isReady();
                    // otherwise the call does nothing.
                    if (this.gromoreLoader != null && this.gromoreLoader.fullVideoAd != null && this.gromoreLoader.fullVideoAd.isReady()) {
                        this.gromoreLoader.fullVideoAd.showFullAd(activity);
                    }
            }
            // Clearing state makes each loaded ad showable once; calling showAd again without a
            // new load only logs the "load first" error.
            this.state = "";
        } else {
            LogUtil.error("showFullError", "请先保证load成功");
        }
    }

    /**
     * Tries the entries from adIndex onward and starts the first one whose network is recognised,
     * has a non-empty key and has its SDK present (the SdkStatus flag), then returns and waits for
     * the adapter's callback. Entries failing any of these checks are skipped silently. If the
     * loop ends, the fp fallback or the S70002 error follows.
     */
    public final void loadAdSequence(JSONArray adList, int adIndex) {
        int size = adList.length();
        int i = adIndex;
        int resultType;
        String posId;
        String token;
        // Wraps around through i % size. Example: size 3, startIndex 2, adIndex 2 visits entries
        // 2, 0 (i=3), 1 (i=4) and stops when i reaches 5. An empty adList gives size 0, so the
        // loop body never runs and control goes straight to the fallback check.
        while(i < this.startIndex + size) {
            JSONObject adObject = adList.optJSONObject(i % size);
            ++i;
            // Saved before the adapter starts, so a failure callback resumes at the following
            // entry rather than repeating this one.
            this.adIndex = i;
            String advertisingAgency = adObject.optString("advertisingAgency");
            posId = adObject.optString("key");
            token = adObject.optString("token");
            // The entry's own requestId becomes the child id on the tracking bean, while requestId
            // stays the parent id for the whole cycle.
            this.requestIdCurrent = adObject.optString("requestId");
            resultType = -1;
            // Hash-based dispatch on the network name, checked with equals(); an unknown name
            // leaves resultType -1, matches no case below, and the loop moves on to the next
            // entry.
            switch(advertisingAgency.hashCode()) {
                case -1263189193:
                    if (advertisingAgency.equals("opendsp")) {
                        resultType = 2;
                    }
                    break;
                case -902468465:
                    if (advertisingAgency.equals("sigmob")) {
                        resultType = 1;
                    }
                    break;
                case 93498907:
                    if (advertisingAgency.equals("baidu")) {
                        resultType = 5;
                    }
                    break;
                case 1138387213:
                    if (advertisingAgency.equals("c")) {
                        resultType = 4;
                    }
                    break;
                case 1732951811:
                    if (advertisingAgency.equals("chuanshanjia")) {
                        resultType = 0;
                    }
                    break;
                case 1993711122:
                    if (advertisingAgency.equals("guangdiantong")) {
                        resultType = 3;
                    }
            }
            Activity activity;
            SortBean sortBean;
            // Each branch reuses its adapter if one exists, copies userId onto it, logs a DATA
            // tracking event for a SortBean carrying price, child and parent request ids and the
            // entry key, then starts the load and returns.
            switch(resultType) {
                case 0:
                    if (!TextUtils.isEmpty(posId) && SdkStatus.hasChuanshanjia) {
                        activity = this.activityRef.get();
                        if (this.ttLoader == null) {
                            this.ttLoader = new ChuanshanjiaAdapter();
                        }

                        this.ttLoader.userId = this.userId;
                        sortBean = new SortBean();
                        sortBean.setPrice(this.price);
                        sortBean.setRequestId(this.requestIdCurrent);
                        sortBean.setParentRequestId(this.requestId);
                        sortBean.setKey(posId);
                        AdLogHelper.track(RequestTrackEvent.Type.DATA, sortBean);
                        LogUtil.info("OSETFullVideo", String.format("showTT 加载穿山甲广告 requestId=%s posId=%s osetPosId=%s", this.requestId, posId, this.osetPosId));
                        // Success or failure comes back through itemLoadListener; listener is
                        // passed so the adapter can also report to the caller directly.
                        this.ttLoader.load(activity, this.osetPosId, sortBean, this.listener, this.itemLoadListener);
                        return;
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(posId) && SdkStatus.hasSigmob) {
                        if (this.sigmobLoader == null) {
                            this.sigmobLoader = new SigmobAdapter();
                        }

                        this.sigmobLoader.userId = this.userId;
                        sortBean = new SortBean();
                        sortBean.setPrice(this.price);
                        sortBean.setRequestId(this.requestIdCurrent);
                        sortBean.setParentRequestId(this.requestId);
                        sortBean.setKey(posId);
                        AdLogHelper.track(RequestTrackEvent.Type.DATA, sortBean);
                        LogUtil.info("OSETFullVideo", String.format("showSigMob 加载SigMob广告 requestId=%s posId=%s osetPosId=%s", this.requestId, posId, this.osetPosId));
                        this.sigmobLoader.load(this.activityRef.get(), this.osetPosId, sortBean, this.listener, this.itemLoadListener);
                        return;
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(posId) && SdkStatus.hasOpenDsp) {
                        this.loadOpenDsp(posId, "opendsp");
                        return;
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(posId) && SdkStatus.hasGuangdiantong) {
                        activity = this.activityRef.get();
                        if (this.qqLoader == null) {
                            this.qqLoader = new GdtDrawLoader();
                        }

                        this.qqLoader.userId = this.userId;
                        sortBean = new SortBean();
                        sortBean.setPrice(this.price);
                        sortBean.setRequestId(this.requestIdCurrent);
                        sortBean.setParentRequestId(this.requestId);
                        sortBean.setKey(posId);
                        AdLogHelper.track(RequestTrackEvent.Type.DATA, sortBean);
                        LogUtil.info("OSETFullVideo", String.format("showQQ 加载广点通广告 requestId=%s posId=%s osetPosId=%s", this.requestId, posId, this.osetPosId));
                        this.qqLoader.load(activity, this.osetPosId, sortBean, this.listener, this.itemLoadListener);
                        return;
                    }
                    break;
                case 4:
                    if (!TextUtils.isEmpty(posId) && SdkStatus.hasKuaishou) {
                        if (this.ksLoader == null) {
                            this.ksLoader = new KuaishouAdapter();
                        }

                        this.ksLoader.userId = this.userId;
                        LogUtil.info("OSETFullVideo", String.format("showKS 加载快手广告 requestId=%s posId=%s osetPosId=%s", this.requestId, posId, this.osetPosId));
                        sortBean = new SortBean();
                        sortBean.setPrice(this.price);
                        sortBean.setRequestId(this.requestIdCurrent);
                        sortBean.setParentRequestId(this.requestId);
                        sortBean.setKey(posId);
                        AdLogHelper.track(RequestTrackEvent.Type.DATA, sortBean);
                        // Only the Kuaishou adapter receives the entry's token; the other networks
                        // ignore that field.
                        this.ksLoader.token = token;
                        this.ksLoader.load(this.activityRef.get(), this.osetPosId, sortBean, this.listener, this.itemLoadListener);
                        return;
                    }
                    break;
                case 5:
                    if (!TextUtils.isEmpty(posId) && SdkStatus.hasBaidu) {
                        if (this.baiduLoader == null) {
                            this.baiduLoader = new BaiduAdapter();
                        }

                        this.baiduLoader.userId = this.userId;
                        sortBean = new SortBean();
                        sortBean.setPrice(this.price);
                        sortBean.setRequestId(this.requestIdCurrent);
                        sortBean.setParentRequestId(this.requestId);
                        sortBean.setKey(posId);
                        AdLogHelper.track(RequestTrackEvent.Type.DATA, sortBean);
                        LogUtil.info("OSETFullVideo", String.format("showBD 加载百度广告 requestId=%s posId=%s osetPosId=%s", this.requestId, posId, this.osetPosId));
                        this.baiduLoader.load(this.activityRef.get(), this.osetPosId, sortBean, this.listener, this.itemLoadListener);
                        return;
                    }
            }
        }

        // The fp fallback runs at most once per load() cycle: fpTried is reset only in load(), so
        // a failed fallback that re-enters this method through onerror ends with S70002.
        if (this.fallbackType == 1 && !fpTried) {
            fpTried = true;
            this.loadOpenDsp("LVJYAULFSOQAQQNM", "fp");
        } else {
            if (this.listener != null) {
                this.listener.onError("S70002", "未能匹配到合适的广告");
            }
            LogUtil.warn("OSETFullVideo", "S70002: 未能匹配到合适的广告");
        }
    }

    /**
     * Set when the fp fallback is attempted and cleared by load(); it keeps the fallback from
     * looping.
     */
    public boolean fpTried;

    /**
     * Starts an OpenDsp full-screen video for either a sequence entry ("opendsp") or the fallback
     * ("fp"); type becomes the adapter channel, and the result again arrives through
     * itemLoadListener.
     */
    public final void loadOpenDsp(String key, String type) {
        if (this.openDspLoader == null) {
            this.openDspLoader = new OpenDspAdapter();
        }
        // Both callers get the "_fp" suffix on ids: for requestId "r1" the child id is "r1_fp",
        // and the bean key is osetPosId plus "_fp", whichever type is passed.
        this.requestIdCurrent = this.requestId + "_fp";
        this.openDspLoader.userId = this.userId;
        SortBean sortBean = new SortBean();
        sortBean.setPrice(this.price);
        sortBean.setRequestId(this.requestIdCurrent);
        sortBean.setParentRequestId(this.requestId);
        // The key argument is used only in the log line below; the bean and the video request use
        // osetPosId.
        sortBean.setKey(this.osetPosId + "_fp");
        AdLogHelper.track(RequestTrackEvent.Type.FP, sortBean);
        LogUtil.info("OSETFullVideo", String.format("showOpenDsp 加载OpenDsp广告 requestId=%s key=%s osetPosId=%s", this.requestId, key, this.osetPosId));
        // Channel is set before the tracking upload below, which reads it back from the adapter.
        this.openDspLoader.channel = type;
        Activity activity = this.activityRef.get();
        String beanKey = sortBean.getKey();
        this.openDspLoader.requestTrackLogUpLoad(activity, this.osetPosId, this.openDspLoader.channel, this.openDspLoader.userId, sortBean, this.openDspLoader.getFullVideoAdType());
        // A new ODFullScreenVideo is created for every call, replacing any earlier one held by the
        // adapter.
        this.openDspLoader.fullScreenVideo = new ODFullScreenVideo();
        this.openDspLoader.fullScreenVideo.showFullScreenVideo(this.osetPosId, new OpenDspFullVideoListener(this.openDspLoader, activity, this.listener, this.osetPosId, sortBean, this.itemLoadListener, beanKey));
    }

    /**
     * userId is copied into each adapter only when that adapter is started, so it must be set
     * before load() to reach the first network.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

}
