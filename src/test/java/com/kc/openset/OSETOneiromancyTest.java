/*
 * One test of the treasure page that OSETOneiromancy opens. The app's reward video is cached
 * first. The page is a WebView on the slot's URL with a button beside it, and that button plays
 * the cached video. verify on the reward slot answers "false" before the video and "true" once it
 * has closed, with the listener receiving reward and close in between.
 */
package com.kc.openset;

import static com.kc.openset.OSETNewsTest.verify;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Recorder.await;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.kc.openset.activity.OSETTreasureActivity;
import com.kc.openset.ad.OSETRewardVideoCache;
import com.od.core.RewardVideoCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import standin.VideoActivity;
import testing.Recorder;

@RunWith(RobolectricTestRunner.class)
public class OSETOneiromancyTest {

    @Test
    public void treasurePageShowsItsUrlAndItsButtonRewardsWhichVerifyThenGrants() {
        TestServer.get();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder listener = new Recorder();
        // The app's own reward video is already cached, as the home screen preloads it.
        OSETRewardVideoCache.getInstance().setContext(activity).setUserId("aaaa").setPosId("FFB283FCEEEF33568A99FBFB380921F4").startLoad();
        // The cache fills in the background; the treasure page's button needs cached data.
        await(() -> RewardVideoCacheManager.getInstance().cacheData != null);
        OSETOneiromancy oneiromancy = OSETOneiromancy.getInstance();
        oneiromancy.showOneiromancy(activity, "test_reward_cache", "banner_pos", listener);
        // The treasure page is built from the intent that showOneiromancy started.
        Activity page = Robolectric.buildActivity(OSETTreasureActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
        // The page's layout holds the WebView at child 0 and the reward button at child 1.
        ViewGroup layout = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://zhougong.adplatform.example", shadowOf((WebView) layout.getChildAt(0)).getLastLoadedUrl());
        // Before any video is watched, the server does not grant the reward.
        assertEquals("false", verify(oneiromancy::verify, "test_reward_cache"));

        // Waits for cached data again before tapping the button.
        await(() -> RewardVideoCacheManager.getInstance().cacheData != null);
        layout.getChildAt(1).performClick();
        // Playing the started video page through gives the listener its reward and close events.
        Robolectric.buildActivity(VideoActivity.class, shadowOf(page).getNextStartedActivity()).setup().destroy();
        await(() -> listener.events.contains("close"));
        assertTrue(listener.events.contains("reward"));
        // The grant may reach the server after close, so verify is polled until it answers "true".
        await(() -> verify(oneiromancy::verify, "test_reward_cache").equals("true"));
        // Releases the shared reward video cache so later tests start without it.
        OSETRewardVideoCache.getInstance().destroy();
    }
}
