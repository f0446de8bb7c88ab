package cc.pelvevia.novel;

import android.app.Application;

import com.od.common.AppConfig2;

/**
 * The application: sets up what every screen needs before any of them runs.
 */
public class MyApplication extends Application {

    /** The app's key at the ad SDK's server (a placeholder). */
    private static final String AD_APP_KEY = "novel_app_key";

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig2.appKey = AD_APP_KEY;
    }
}
