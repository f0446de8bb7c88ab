package com.kc.openset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.TestServer;
import standin.VideoActivity;

/** OSETFullVideo walking the ad server's sequence over the network stand-ins and the SDK's own DSP. */
@RunWith(RobolectricTestRunner.class)
public class OSETFullVideoTest {

    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private final OSETVideoListener listener = new OSETVideoListener() {
        @Override
        public void onLoad() {
            events.add("load");
        }

        @Override
        public void onError(String code, String msg) {
            events.add("error " + code);
        }

        @Override
        public void onShow() {
            events.add("show");
        }

        @Override
        public void onClick() {
            events.add("click");
        }

        @Override
        public void onClose(String key) {
            events.add("close");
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
    };

    @Before
    public void setUp() {
        TestServer.get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        OSETFullVideo.getInstance().destroy();
    }

    @Test
    public void loadThenShowAdPlaysTheVideoToItsClose() {
        OSETFullVideo video = OSETFullVideo.getInstance();
        video.load(activity, "fv_fill", listener);
        await(() -> events.contains("load"));
        assertEquals("chuanshanjia", video.state);

        video.showAd(activity);
        Intent page = shadowOf(activity).getNextStartedActivity();
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, page).setup();
        controller.destroy();
        assertEquals("[load, show, start, end, close]", events.toString());
    }

    @Test
    public void walksPastUnfilledEntriesToTheDsp() {
        OSETFullVideo video = OSETFullVideo.getInstance();
        video.load(activity, "fv_next", listener);
        await(() -> events.contains("load"));
        assertEquals("opendsp", video.state);

        video.showAd(activity);
        Dialog page = ShadowDialog.getLatestDialog();
        ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0).performClick();
        page.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[load, show, start, end, click, close]", events.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nothingFillingTriesFpOnceThenFailsAndAnUnknownSlotReportsTheServersCode() {
        OSETFullVideo.getInstance().load(activity, "fv_none", listener);
        await(() -> !events.isEmpty() && fpRequests() > 0);
        settle();
        assertEquals("[error S70002]", events.toString());
        assertEquals(1, fpRequests());

        events.clear();
        OSETFullVideo.getInstance().load(activity, "fv_no_such_slot", listener);
        await(() -> !events.isEmpty());
        assertEquals("[error S40004]", events.toString());
    }

    @Test
    public void showAdBeforeALoadAndAfterDestroyShowsNothing() {
        OSETFullVideo video = OSETFullVideo.getInstance();
        video.showAd(activity);

        video.load(activity, "fv_fill", listener);
        video.destroy();
        video.showAd(activity);
        settle();
        assertTrue(events.isEmpty());
        assertEquals("destory", video.state);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The fp entry's request tracking this slot has sent. */
    private static int fpRequests() {
        int count = 0;
        synchronized (TestServer.get().db) {
            for (JsonElement element : TestServer.get().db.area("ads").getAsJsonArray("received")) {
                JsonObject params = element.getAsJsonObject().getAsJsonObject("params");
                if (element.getAsJsonObject().get("path").getAsString().endsWith("/request")
                        && new JsonPrimitive("fv_none").equals(params.get("advertId")) && new JsonPrimitive("fp").equals(params.get("advertisingAgency"))) {
                    count++;
                }
            }
        }
        return count;
    }

    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets late answers arrive and run. */
    private static void settle() {
        for (int i = 0; i < 10; i++) {
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
