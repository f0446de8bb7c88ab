/*
 * Holds news-page settings made through chainable setters on a shared instance and opens the news
 * content in one of three ways: through a launcher, as a fragment, or as an activity started by
 * Intent. Each entry method reads the current settings when it is called, so the setters must run
 * first. verify checks a user with the posId stored by the latest show or fragment call.
 */
package com.kc.openset;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.kc.openset.listener.OSETNewsClickListener;
import com.kc.openset.news.NewsFragment;
import com.kc.openset.news.OsetNewsActivity;
import com.kc.openset.ydnews.OSETNewsYDListener;
import com.od.common.AppConfig2;
import com.od.common.YDNewsLauncher;
import com.od.helper.AppDataHelper;
import com.od.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OSETNews {
    /**
     * videoPosId starts as an empty string; the other ids stay null until set and are passed on
     * unchanged.
     */
    public String  posId, bannerId, insertId,videoPosId = "";
    public boolean isShare = false, verified = false;
    public int maxDownCount = 1;
    public static OSETNews instance;
    public ArrayList<String> titleArray;
    public OSETNewsClickListener clickListener;

    public OSETNews setTitleArray(ArrayList<String> titleArray) {
        this.titleArray = titleArray;
        return this;
    }

    /**
     * Ignores its argument and only returns this for chaining.
     */
    public OSETNews setInformationId(String adId) {
        return this;
    }

    public OSETNews setVideoPosId(String videoPosId){
        this.videoPosId = videoPosId;
        return this;
    }
    public OSETNews setBannerId(String bannerId) {
        this.bannerId = bannerId;
        return this;
    }

    public OSETNews setInsertId(String insertId) {
        this.insertId = insertId;
        return this;
    }

    /**
     * 是否需要分享功能
     *
     * @param isShare true为需要
     */
    public OSETNews setIsShare(boolean isShare) {
        this.isShare = isShare;
        return this;
    }

    //设置最大下载广告的数量，默认1个
    public OSETNews setMaxDownCount(int count) {
        this.maxDownCount = count;
        return this;
    }

    /**
     * @param isVerify true为激活验证模式，默认行为为false
     */
    public OSETNews setVerfiy(boolean isVerify) {
        this.verified = isVerify;
        return this;
    }

    public OSETNews setClickListener(OSETNewsClickListener listener) {
        clickListener = listener;
        return this;
    }

    public static OSETNews getInstance() {
        if (instance == null) {
            instance = new OSETNews();
        }
        return instance;
    }

    /**
     * Copies the count, titles and share flag into a new launcher; timeout is passed unclamped,
     * unlike in showNews.
     */
    public void showNewsYD(Activity activity, String posId, int timeout, OSETNewsYDListener listener) {
        this.posId = posId;
        YDNewsLauncher launcher = new YDNewsLauncher();
        launcher.maxDownCount = this.maxDownCount;
        launcher.titleArray = this.titleArray;
        launcher.isShare = this.isShare;
        launcher.launch(activity,verified,posId,insertId,bannerId,timeout, listener);
    }

    public void showNewsYDFragment(Activity activity, String posId, OSETNewsYDListener listener) {
        this.posId = posId;
        YDNewsLauncher launcher = new YDNewsLauncher();
        launcher.maxDownCount = this.maxDownCount;
        launcher.titleArray = this.titleArray;
        launcher.isShare = this.isShare;
        // Fragment mode is selected with fragmentFind set to true and a timeout of 0.
        launcher.fragmentFind = true;
        launcher.launch(activity, verified,posId,insertId,bannerId,0, listener);
    }

    /**
     * clickListener is attached when the fragment is created, so a listener set later does not
     * reach this fragment.
     */
    public Fragment getNewsFragment(Activity activity, String posId, String verifyId, int timeout) {
        LogUtil.info("",  "getNewsFragment 进入方法 Fragment打开方式");
        this.posId = posId;
        return new NewsFragment().configure(activity, posId, timeout, verifyId, this.insertId, this.bannerId)
                .setClickListener(clickListener);
    }

    public void verify(String verifyId, OnVerifyResultListener listener){
        // Uses the posId from the most recent show or fragment call, which is null if none has
        // run.
        AppDataHelper.verifyUser("OSETVideoContent_userid",verifyId,AppConfig2.appKey,posId,listener);
    }

    public void showNews(Activity activity, String posId, int timeout, int interval, OSETNewsListener listener) {
        LogUtil.info("",  "showNews 进入方法 Activity打开方式");
        // Clamps interval to the range 5 to 10: 3 becomes 5 and 12 becomes 10.
        if (interval > 10) interval = 10;
        else if (interval < 5) interval = 5;//视频信息流广告间隔（每多少个广告一个视频广告）

        // A timeout of 0 is kept as 0; any other value is clamped to 15 to 300, e.g. 10 becomes 15
        // and 400 becomes 300.
        if (timeout == 0) timeout = 0;
        else if (timeout > 300) timeout = 300;
        else if (timeout < 15) timeout = 15;//视频最大播放时长

        // Stored in a static AppConfig2 field, replacing any listener from an earlier call, rather
        // than passed in the Intent.
        AppConfig2.newsListener = listener;
        this.posId = posId;
        Map<String, String> params = new HashMap<>();
        params.put("", posId);
        params.put("deviceId", AppDataHelper.getDeviceId(activity));
        // Reports the open event with the placement id and device id before the page starts.
        AppDataHelper.reportEvent(activity, "http://track.adplatform.example/track/content/tt/open", params);
        // Passes the clamped values and current settings as Intent extras under these keys.
        Intent intent = new Intent(activity, OsetNewsActivity.class);
        intent.putExtra("posId", posId);
        intent.putExtra("adInterval", interval);
        intent.putExtra("videoPosId", videoPosId);
        intent.putExtra("maxTime", timeout);
        intent.putExtra("isVerify",verified);
        intent.putExtra("insertId",insertId);
        intent.putExtra("bannerId",bannerId);
        intent.putExtra("maxDownCount", maxDownCount);
        activity.startActivity(intent);
    }
}
