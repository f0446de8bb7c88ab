/*
 * Drives OSETSplash's show against the shared TestServer and records the listener's callbacks as
 * strings. Each test starts the server, builds a Robolectric activity whose content is an empty
 * FrameLayout, asks for a splash on a position id, and then runs the main looper until the first
 * event arrives.
 */
package com.kc.openset;

import static org.junit.Assert.assertEquals;
import static testing.Recorder.await;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.TestServer;
import testing.Recorder;

/** OSETSplash walking the ad server's sequence over the GDT splash stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OSETSplashTest {
    private final Recorder listener = new Recorder();
    private final List<String> events = listener.events;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        TestServer.get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void appSplashWalksPastAnUnfilledEntryShowsInTheContainerAndCloses() {
        OSETSplash.getInstance().show(activity, container, "EB945932F030D577745BB8075BE48062", listener);
        await(() -> !events.isEmpty());
        // A filled splash is added to the container, so its first child is the ad view the clicks
        // go to.
        View ad = container.getChildAt(0);
        ad.performClick();
        // The long click is what yields the close event expected below.
        ad.performLongClick();
        assertEquals("[show, click, close]", events.toString());
    }

    @Test
    public void splashWithNothingFilledReachesOnError() {
        OSETSplash.getInstance().show(activity, container, "test_splash_unfilled", listener);
        await(() -> !events.isEmpty());
        assertEquals("[S70002]", events.toString());
        // On error nothing was added to the container.
        assertEquals(0, container.getChildCount());
    }
}
