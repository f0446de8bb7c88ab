/*
 * Tests of the full-screen video ad, which first calls load and then showAd. state names the
 * network that filled, or "destory" after destroy. Because the loader is a singleton, tearDown
 * destroys it after each test so the next one starts clean.
 */
package com.kc.openset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Recorder.await;
import static testing.Recorder.settle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.TestServer;
import standin.VideoActivity;
import testing.Recorder;

/** OSETFullVideo walking the ad server's sequence over the network stand-ins and the SDK's own DSP. */
@RunWith(RobolectricTestRunner.class)
public class OSETFullVideoTest {

    private Activity activity;
    private final Recorder recorder = new Recorder();
    /**
     * An alias of the recorder's list, so clearing it also clears the recorder.
     */
    private final List<String> events = recorder.events;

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
        video.load(activity, "fv_fill", recorder);
        await(() -> events.contains("load"));
        // The fv_fill slot is filled by the first entry, Chuanshanjia.
        assertEquals("chuanshanjia", video.state);

        video.showAd(activity);
        Intent page = shadowOf(activity).getNextStartedActivity();
        // Building and destroying the started video page plays it through, giving start, end and
        // close.
        Robolectric.buildActivity(VideoActivity.class, page).setup().destroy();
        assertEquals("[load, show, start, end, close]", events.toString());
    }

    @Test
    public void walksPastUnfilledEntriesToTheDsp() {
        OSETFullVideo video = OSETFullVideo.getInstance();
        video.load(activity, "fv_next", recorder);
        await(() -> events.contains("load"));
        // Entries that do not fill are skipped until the SDK's own DSP fills.
        assertEquals("opendsp", video.state);

        video.showAd(activity);
        // The DSP video shows in a dialog, not in a new activity.
        Dialog page = ShadowDialog.getLatestDialog();
        ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0).performClick();
        page.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[load, show, start, end, click, close]", events.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nothingFillingTriesFpOnceThenFailsAndAnUnknownSlotReportsTheServersCode() {
        OSETFullVideo.getInstance().load(activity, "fv_none", recorder);
        // Waits for both the failure callback and at least one request from the fp entry.
        await(() -> !events.isEmpty() && fpRequests() > 0);
        // Lets any retries finish so the count below covers them all.
        settle();
        // When nothing fills, the only callback is the failure with code S70002.
        assertEquals("[S70002]", events.toString());
        assertEquals(1, fpRequests());

        events.clear();
        OSETFullVideo.getInstance().load(activity, "fv_no_such_slot", recorder);
        await(() -> !events.isEmpty());
        // An unknown slot reports the server's code S40004.
        assertEquals("[S40004]", events.toString());
    }

    @Test
    public void showAdBeforeALoadAndAfterDestroyShowsNothing() {
        OSETFullVideo video = OSETFullVideo.getInstance();
        // showAd with nothing loaded must not start anything.
        video.showAd(activity);

        video.load(activity, "fv_fill", recorder);
        // Destroying right after load stops the load, so the later showAd has nothing to show.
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
        // Counts only the fp agency's request-tracking paths for the fv_none slot.
        for (String path : Recorder.paths("advertId", "fv_none", "advertisingAgency", "fp")) {
            count += path.endsWith("/request") ? 1 : 0;
        }
        return count;
    }
}
