package cc.pelvevia.novel;

import android.app.Application;

/**
 * The application: sets up what every screen needs before any of them runs.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
