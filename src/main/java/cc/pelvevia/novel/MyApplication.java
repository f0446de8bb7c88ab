/*
 * Sets up process-wide state at app start: the static instance that utilities use as their
 * context, MMKV storage, OkGo's HTTP client, activity tracking and the ad SDK's app key.
 */
package cc.pelvevia.novel;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.od.common.AppConfig2;
import com.tencent.mmkv.MMKV;

import cc.pelvevia.novel.helper.ActivityStackManager;
import okhttp3.OkHttpClient;

public class MyApplication extends Application {

    private static final String AD_APP_KEY = "novel_app_key";

    private static MyApplication sInstance;

    public static MyApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that any helper calling getInstance during the steps below already gets
        // this instance.
        sInstance = this;
        MMKV.initialize(this);
        OkGo.getInstance().setOkHttpClient(new OkHttpClient());
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
        AppConfig2.appKey = AD_APP_KEY;
    }
}
