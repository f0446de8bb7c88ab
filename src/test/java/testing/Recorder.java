/*
 * Implements the SDK's video, plain and draw listener interfaces by adding a short name for each
 * callback to events, an error as its code, so a test compares the whole sequence as one string.
 * View-taking overloads delegate to the plain callbacks, while onLoad with views keeps the list
 * and records no event. Static helpers run the Robolectric main looper with short real sleeps so
 * background answers can arrive, and paths reads the requests the server logged.
 */
package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.kc.openset.OSETDrawInformationListener;
import com.kc.openset.OSETListener;
import com.kc.openset.OSETVideoListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.TestServer;

/** Records what the SDK's ad listeners hear (an error as its code); and the SDK tests' waiting. */
public class Recorder implements OSETVideoListener, OSETListener, OSETDrawInformationListener {
    public final List<String> events = new ArrayList<>();
    /**
     * Set only by onLoad with a list; null until a load delivers views.
     */
    public List<View> views;

    @Override
    public void onLoad() {
        events.add("load");
    }

    @Override
    public void onLoad(List<View> views) {
        // Keeps the views without adding an event, so a list load doesn't appear in events.
        this.views = views;
    }

    @Override
    public void onError(String code, String msg) {
        // Only the code is kept and msg is dropped, so assertions compare codes such as S70003.
        events.add(code);
    }

    @Override
    public void onShow() {
        events.add("show");
    }

    @Override
    public void onShow(View view) {
        onShow();
    }

    @Override
    public void onClick() {
        events.add("click");
    }

    @Override
    public void onClick(View view) {
        onClick();
    }

    @Override
    public void onClose() {
        events.add("close");
    }

    @Override
    public void onClose(String key) {
        onClose();
    }

    @Override
    public void onClose(View view) {
        onClose();
    }

    @Override
    public void onReward(String key) {
        events.add("reward");
    }

    @Override
    public void onVideoStart() {
        events.add("start");
    }

    @Override
    public void onVideoEnd(String key) {
        events.add("end");
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    public static void await(BooleanSupplier condition) {
        // The condition is checked before each step, so one that already holds returns without
        // idling; at most 100 rounds of idle plus 50 ms sleep, about 5 s.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        // Fails the test with timed out if the condition still doesn't hold.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets late answers arrive and run. */
    public static void settle() {
        // Ten rounds of a 50 ms sleep followed by an idle, about half a second, with no condition
        // to end early.
        for (int i = 0; i < 10; i++) {
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The paths of the requests the ad server stand-in received with all these params (name, value, ...). */
    public static List<String> paths(String... params) {
        List<String> paths = new ArrayList<>();
        // Holds the lock of the server's db object while walking its received list.
        synchronized (TestServer.get().db) {
            for (JsonElement element : TestServer.get().db.area("ads").getAsJsonArray("received")) {
                JsonObject request = element.getAsJsonObject();
                boolean all = true;
                // params come as name, value pairs, so their count must be even; with none, every
                // received path is returned.
                for (int i = 0; i < params.length; i += 2) {
                    // Values are compared as JSON strings, so a param stored as the number 2 does
                    // not match "2", and a missing param gives null and no match.
                    all &= new JsonPrimitive(params[i + 1]).equals(request.getAsJsonObject("params").get(params[i]));
                }
                if (all) {
                    paths.add(request.get("path").getAsString());
                }
            }
        }
        return paths;
    }
}
