/*
 * Exercises the reward and insert video caches and VideoAdFactory's dispatch against TestServer
 * and the network classes in stubs. Each cache is a singleton configured through chained setters;
 * it loads in the background into its manager's cacheData, which the tests poll with await, and a
 * later showAd opens the video page or dialog. Callbacks reach a Recorder, and reports to the
 * server are checked through Recorder.paths.
 */
package com.od.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.Recorder.await;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.kc.openset.ad.AdLoadCacheListener;
import com.kc.openset.ad.BaseAdFactory;
import com.kc.openset.ad.CacheData;
import com.kc.openset.ad.OSETInsertCache;
import com.kc.openset.ad.OSETRewardVideoCache;
import com.kc.openset.ad.SortBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.TestServer;
import standin.VideoActivity;
import testing.Recorder;

/** The reward and insert caches over the ad server's sequences and the network stand-ins; the factory's dispatch. */
@RunWith(RobolectricTestRunner.class)
public class VideoCachesTest {
    private final Recorder recorder = new Recorder();
    private Activity activity;

    @Before
    public void setUp() {
        TestServer.get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void rewardShowBeforeLoadErrsThenKuaishouFillsPastAnUnfilledBidRewardsAndCloses() {
        // Verify and service reward are both on here; the verify and init paths awaited below are
        // matched by the cached entry's key as requestId.
        OSETRewardVideoCache cache = OSETRewardVideoCache.getInstance().setContext(activity).setVerify(true)
                .setServiceReward(true).setUserId("user7").setPosId("test_reward_cache");
        cache.setOSETVideoListener(recorder).showAd(activity);
        // Showing before anything is cached gives S70003 at once; no startLoad is called, yet the
        // next await expects cacheData, so this early show also starts the load.
        assertEquals("[S70003]", recorder.events.toString());

        // cacheData is filled in the background, so the looper is run until it appears.
        await(() -> RewardVideoCacheManager.getInstance().cacheData != null);
        CacheData data = RewardVideoCacheManager.getInstance().cacheData;
        assertEquals("c", data.channel);
        cache.showAd(activity);
        // Robolectric records the started intent instead of launching it, so the test builds that
        // VideoActivity from it.
        Intent page = shadowOf(activity).getNextStartedActivity();
        // Taking the page through setup and destroy is what yields the show to close events
        // awaited next.
        Robolectric.buildActivity(VideoActivity.class, page).setup().destroy();
        await(() -> recorder.events.contains("close"));
        assertEquals("[S70003, show, start, end, reward, close]", recorder.events.toString());
        // Reports reach the server asynchronously, so the test waits until both paths have arrived
        // under this entry's key.
        await(() -> Recorder.paths("requestId", data.key).containsAll(Arrays.asList("/reward/ad/verify", "/reward/ad/init")));
        // The caches are singletons shared by all tests, so each test ends with destroy.
        cache.destroy();
    }

    @Test
    public void rewardCacheFillsFromAChuanshanjiaEntryAboveBeiZiAndRewardsAtTheVideoEnd() {
        OSETRewardVideoCache cache = OSETRewardVideoCache.getInstance().setContext(activity).setServiceReward(true)
                .setUserId("user8").setPosId("test_reward_csj").setOSETVideoListener(recorder);
        // Loading starts explicitly here rather than through an early show, so no S70003 is
        // recorded.
        cache.startLoad();
        await(() -> RewardVideoCacheManager.getInstance().cacheData != null);
        CacheData data = RewardVideoCacheManager.getInstance().cacheData;
        assertEquals("chuanshanjia", data.channel);
        cache.showAd(activity);
        Robolectric.buildActivity(VideoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().destroy();
        await(() -> recorder.events.contains("close"));
        assertEquals("[show, start, end, reward, close]", recorder.events.toString());
        // Tracking reports are filtered by requestId and adType reward together; verify is checked
        // by requestId alone.
        await(() -> Recorder.paths("requestId", data.key, "adType", "reward").containsAll(Arrays.asList("/track/event/request",
                "/track/event/request_success", "/track/event/imp", "/track/event/close"))
                && Recorder.paths("requestId", data.key).contains("/reward/ad/verify"));
        cache.destroy();
    }

    @Test
    public void insertShowBeforeLoadErrsThenTheFpEntryFillsAfterAFailedGroupAndCloses() {
        OSETInsertCache cache = OSETInsertCache.getInstance();
        cache.setOSETListener(recorder).setPosId("test_insert_cache").setContext(activity);
        // As in the reward test, this first show gives S70003, seen first in the final event list,
        // and the load follows.
        cache.showAd(activity);
        await(() -> InsertVideoCacheManager.getInstance().cacheData != null);
        assertEquals("fp", InsertVideoCacheManager.getInstance().cacheData.channel);
        cache.showAd(activity);
        // The insert ad shows as a dialog; dismissing it and idling the looper delivers close.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[S70003, show, close]", recorder.events.toString());
        cache.destroy();
    }

    @Test
    public void createAdFailsEntriesWithoutKeyOrKnownNetworkAndNoEntry() {
        List<String> failed = new ArrayList<>();
        BaseAdFactory.Builder builder = new VideoAdFactory.Builder(true);
        builder.posId = "slot";
        builder.adLoadListener = new AdLoadCacheListener() {
            @Override
            public void onSuccess(CacheData data) {
                failed.add("success");
            }

            @Override
            public void onFail(String requestId, String key) {
                failed.add(requestId + "/" + key);
            }
        };
        BaseAdFactory factory = builder.build();
        // An empty key fails the entry, reported as its requestId and an empty key.
        factory.createAd(entry("adscope", ""), activity, activity);
        // An unknown network fails with its requestId and key, adscope_r/ and nonesuch_r/k2 in the
        // list.
        factory.createAd(entry("nonesuch", "k2"), activity, activity);
        // A null entry fails with an empty requestId and the builder's posId as key, giving /slot.
        factory.createAd(null, activity, activity);
        // Failures may come through the main looper, so it is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[adscope_r/, nonesuch_r/k2, /slot]", failed.toString());
    }

    /**
     * Each entry's requestId is its agency plus _r, so every failure in the list can be traced to
     * its entry.
     */
    private static SortBean entry(String agency, String key) {
        SortBean bean = new SortBean();
        bean.setAdvertisingAgency(agency);
        bean.setKey(key);
        bean.setRequestId(agency + "_r");
        return bean;
    }
}
