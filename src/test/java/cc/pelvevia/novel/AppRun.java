package cc.pelvevia.novel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.until;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cc.pelvevia.novel.bean.UserBean;
import cc.pelvevia.novel.ui.activity.NewSplashActivity;
import server.Db;
import server.TestServer;

/** Runs the app as Android does for the start command and the tests: the launcher, then what it opens. */
public final class AppRun {

    /** Waits until the app's API calls have answered and their callbacks have run. */
    public static void settle() {
        // Only OkGo's client is watched, so calls made on other clients are not waited for.
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // The dispatcher is drained before the main looper is idled, so callbacks that the
        // finished calls posted to the main thread run too.
        until(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new user of the stub server with these coins, logged in as MyLoginActivity stores it. */
    public static JsonObject login(int coin) {
        Db db = TestServer.get().db;
        JsonObject user = new JsonObject();
        // The id taken from the user count and the add happen together under db's lock. Ids start
        // at 1000, so the third user gets 1002.
        synchronized (db) {
            user.addProperty("id", 1000 + db.users().size());
            user.addProperty("coin", coin);
            db.users().add(user);
            MMKV.defaultMMKV().encode("token", "Bearer " + db.issueToken(user));
            MMKV.defaultMMKV().encode("userInfo", new Gson().fromJson(user, UserBean.class));
        }
        return user;
    }

    /** The stub server, then the launcher activity from the manifest's launcher intent. */
    public static NewSplashActivity launch() {
        // The server exists before the splash makes its first calls.
        TestServer.get();
        // The activity gets the same launcher intent a real launch from the home screen would.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(NewSplashActivity.class, launcher).setup().get();
    }

    /** Waits for the activity the given one starts and starts it; closes a splash ad on the way as a user would. */
    public static <A extends Activity> ActivityController<A> next(Activity from, Class<A> type) {
        // Only a splash has the ad container. The long click is retried until a listener handles
        // it, and is not repeated after that.
        ViewGroup ad = from instanceof NewSplashActivity ? from.findViewById(R.id.fl) : null;
        boolean[] closed = {false};
        Intent intent = until(() -> {
            if (ad != null && ad.getChildCount() > 0 && !closed[0]) {
                closed[0] = ad.getChildAt(0).performLongClick();
            }
            return shadowOf(from).getNextStartedActivity();
        });
        // The started activity must be exactly type. Any other activity fails here instead of
        // being built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }
}
