package com.kc.openset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.TestServer;

/** OSETInformation and OSETDrawInformation walking the ad server's sequence over the network stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdsTest {

    private Activity activity;
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        TestServer.get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void informationFillsFromTheFirstEntryTracksItsEventsThenDestroys() {
        OSETInformation information = OSETInformation.getInstance();
        information.show(activity, 300, 200, "info_fill", 2, recorder);
        await(() -> recorder.views != null);
        assertEquals(2, recorder.views.size());
        assertEquals("Chuanshanjia ad", ((TextView) recorder.views.get(0)).getText().toString());

        View view = recorder.views.get(0);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        container.addView(view);
        view.performClick();
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show, click, close]", recorder.events.toString());
        await(() -> tracked("info_fill").size() == 5);
        assertEquals("[click, close, imp, request, request_success]", tracked("info_fill").toString());

        information.destroy();
        assertNull(information.chuanshanjiaLoader);
        assertNull(view.getParent());
    }

    @Test
    public void informationWalksPastUnfilledEntriesToTheDsp() {
        OSETInformation.getInstance().show(activity, 300, 200, "info_next", 1, recorder);
        await(() -> recorder.views != null);
        assertEquals("OpenDsp ad", ((TextView) recorder.views.get(0)).getText().toString());
        assertNull(recorder.error);
        OSETInformation.getInstance().destroy();
    }

    @Test
    public void informationOfAnUnknownSlotReachesOnError() {
        OSETInformation.getInstance().show(activity, 300, 200, "no_such_slot", 1, recorder);
        await(() -> recorder.error != null);
        assertTrue(recorder.error, recorder.error.endsWith("40004"));
        OSETInformation.getInstance().destroy();
    }

    @Test
    public void drawWalksPastAnUnfilledEntryToKuaishouAndAnUnknownSlotReachesOnError() {
        OSETDrawInformation.getInstance().show(activity, "draw_next", 1, 300, 600, recorder);
        await(() -> recorder.views != null);
        assertEquals("Kuaishou ad", ((TextView) recorder.views.get(0)).getText().toString());

        Recorder unknown = new Recorder();
        OSETDrawInformation.getInstance().show(activity, "no_such_slot", 1, 300, 600, unknown);
        await(() -> unknown.error != null);
        assertNull(unknown.views);
    }

    /** The names of the ad tracking events (those with an adType) the ad server received for the slot, sorted. */
    private static List<String> tracked(String advertId) {
        List<String> events = new ArrayList<>();
        StubServer server = TestServer.get();
        synchronized (server.db) {
            for (JsonElement entry : server.db.area("ads").getAsJsonArray("received")) {
                JsonObject received = entry.getAsJsonObject();
                JsonObject params = received.getAsJsonObject("params");
                if (params.has("adType") && advertId.equals(params.get("advertId").getAsString())) {
                    String path = received.get("path").getAsString();
                    events.add(path.substring(path.lastIndexOf('/') + 1));
                }
            }
        }
        Collections.sort(events);
        return events;
    }

    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static class Recorder implements OSETDrawInformationListener {
        List<View> views;
        String error;
        final List<String> events = new ArrayList<>();

        @Override
        public void onLoad(List<View> views) {
            this.views = views;
        }

        @Override
        public void onError(String code, String msg) {
            error = code;
        }

        @Override
        public void onClick(View view) {
            events.add("click");
        }

        @Override
        public void onClose(View view) {
            events.add("close");
        }

        @Override
        public void onShow(View view) {
            events.add("show");
        }
    }
}
