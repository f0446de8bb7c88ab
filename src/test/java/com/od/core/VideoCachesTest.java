package com.od.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.kc.openset.OSETListener;
import com.kc.openset.OSETVideoListener;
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
import java.util.List;
import java.util.function.BooleanSupplier;

import server.TestServer;
import standin.VideoActivity;

/** The reward and insert caches over the ad server's sequences and the network stand-ins; the factory's dispatch. */
@RunWith(RobolectricTestRunner.class)
public class VideoCachesTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        TestServer.get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void rewardShowBeforeLoadErrsThenKuaishouFillsPastAnUnfilledBidRewardsAndCloses() {
        OSETRewardVideoCache cache = OSETRewardVideoCache.getInstance().setContext(activity).setVerify(true)
                .setServiceReward(true).setUserId("user7").setPosId("test_reward_cache");
        cache.setOSETVideoListener(new Recorder()).showAd(activity);
        assertEquals("[S70003]", events.toString());

        await(() -> RewardVideoCacheManager.getInstance().cacheData != null);
        CacheData data = RewardVideoCacheManager.getInstance().cacheData;
        assertEquals("c", data.channel);
        cache.showAd(activity);
        play();
        assertEquals("[S70003, show, start, end, reward, close]", events.toString());
        await(() -> received("/reward/ad/verify", data.key) && received("/reward/ad/init", data.key));
        cache.destroy();
    }

    @Test
    public void insertShowBeforeLoadErrsThenTheFpEntryFillsAfterAFailedGroupAndCloses() {
        OSETInsertCache cache = OSETInsertCache.getInstance();
        cache.setOSETListener(new Recorder()).setPosId("test_insert_cache").setContext(activity);
        cache.showAd(activity);
        await(() -> InsertVideoCacheManager.getInstance().cacheData != null);
        assertEquals("fp", InsertVideoCacheManager.getInstance().cacheData.channel);
        cache.showAd(activity);
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[S70003, show, close]", events.toString());
        cache.destroy();
    }

    @Test
    public void createAdFailsEntriesWithoutKeyOrKnownNetworkAndNoEntry() {
        BaseAdFactory.Builder builder = new RewardVideoFactory.Builder();
        builder.posId = "slot";
        builder.adLoadListener = new AdLoadCacheListener() {
            @Override
            public void onSuccess(CacheData data) {
                events.add("success");
            }

            @Override
            public void onFail(String requestId, String key) {
                events.add(requestId + "/" + key);
            }
        };
        BaseAdFactory factory = builder.build();
        factory.createAd(entry("adscope", ""), activity, activity);
        factory.createAd(entry("nonesuch", "k2"), activity, activity);
        factory.createAd(null, activity, activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[adscope_r/, nonesuch_r/k2, /slot]", events.toString());
    }

    private static SortBean entry(String agency, String key) {
        SortBean bean = new SortBean();
        bean.setAdvertisingAgency(agency);
        bean.setKey(key);
        bean.setRequestId(agency + "_r");
        return bean;
    }

    /** Plays the stand-in video page the show opened, then leaves it. */
    private void play() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(VideoActivity.class, intent).setup().destroy();
        await(() -> events.contains("close"));
    }

    private static boolean received(String path, String requestId) {
        for (JsonElement request : TestServer.get().db.area("ads").getAsJsonArray("received")) {
            if (request.getAsJsonObject().get("path").getAsString().equals(path)
                    && requestId.equals(request.getAsJsonObject().getAsJsonObject("params").get("requestId").getAsString())) {
                return true;
            }
        }
        return false;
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

    private class Recorder implements OSETVideoListener, OSETListener {
        @Override
        public void onLoad() {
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
        public void onClose() {
            events.add("close");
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

        @Override
        public void onError(String code, String msg) {
            events.add(code);
        }
    }
}
