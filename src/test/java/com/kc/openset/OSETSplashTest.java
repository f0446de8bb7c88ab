package com.kc.openset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.TestServer;

/** OSETSplash walking the ad server's sequence over the GDT splash stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OSETSplashTest {
    private final List<String> events = new ArrayList<>();
    private final OSETListener listener = new OSETListener() {
        @Override
        public void onShow() {
            events.add("show");
        }

        @Override
        public void onClick() {
            events.add("click");
        }

        @Override
        public void onClose() {
            events.add("close");
        }

        @Override
        public void onError(String code, String msg) {
            events.add(code);
        }
    };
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
        View ad = container.getChildAt(0);
        ad.performClick();
        ad.performLongClick();
        assertEquals("[show, click, close]", events.toString());
    }

    @Test
    public void splashWithNothingFilledReachesOnError() {
        OSETSplash.getInstance().show(activity, container, "test_splash_unfilled", listener);
        await(() -> !events.isEmpty());
        assertEquals("[S70002]", events.toString());
        assertEquals(0, container.getChildCount());
    }

    static void await(java.util.function.BooleanSupplier condition) {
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
}
