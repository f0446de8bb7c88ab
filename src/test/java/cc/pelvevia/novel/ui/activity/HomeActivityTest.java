/*
 * Drives HomeActivity against the stub server after consent is stored and the splash has handed
 * over. It covers the bottom bar and EventBus events moving the pager, the shelf's long-press move
 * mode, the two-press back exit, the insert-click census that is reset only after a successful
 * send, a tapped notification opening messages on the next resume, and the update dialog for a
 * higher served version code.
 */
package cc.pelvevia.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.until;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cc.pelvevia.novel.AppRun;
import cc.pelvevia.novel.Constants;
import cc.pelvevia.novel.R;
import cc.pelvevia.novel.ad.InfoAdHelp;
import cc.pelvevia.novel.event.GoLibraryEvent;
import cc.pelvevia.novel.event.SkipStackEvent;
import cc.pelvevia.novel.event.SkipWealEvent;
import cc.pelvevia.novel.ui.activity.my.MyMessageActivity;
import cn.jpush.android.api.JPushInterface;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Used both as the MMKV key of the local insert-click counter and as the field name in the
     * stub server's census area.
     */
    private static final String INSERT_CLICK = "8E00ABC33CC848E0E388976C521484FFclick";

    /**
     * Storing consent first lets the splash skip its dialog; settle then waits for the calls home
     * starts, so each test sees loaded pages.
     */
    private static ActivityController<HomeActivity> home() {
        MMKV.defaultMMKV().encode(Constants.isAgree, true);
        ActivityController<HomeActivity> home = AppRun.next(AppRun.launch(), HomeActivity.class);
        AppRun.settle();
        return home;
    }

    @Test
    public void pagesOpenOnTheBookCityAndEventsSwapBarsAndTabs() {
        HomeActivity home = home().get();
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        BottomNavigationView bar = home.findViewById(R.id.bv_home_navigation);
        View moveBar = home.findViewById(R.id.ll_move_book);
        // Home opens on page 1, the book city, with no dialog showing.
        assertEquals(1, pager.getCurrentItem());
        assertNull(ShadowDialog.getLatestDialog());

        bar.setSelectedItemId(R.id.menu_shelve);
        assertEquals(0, pager.getCurrentItem());
        ListView shelf = home.findViewById(R.id.lv_shelve);
        assertEquals(3, shelf.getCount());
        shelf.getOnItemLongClickListener().onItemLongClick(shelf, null, 0, 0);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, moveBar.getVisibility());
        shelf.performItemClick(null, 2, 2);
        // Moving the chosen books leaves 1 of the 3 on the shelf and brings the bottom bar back.
        moveBar.performClick();
        assertEquals(1, shelf.getCount());
        assertEquals(View.VISIBLE, bar.getVisibility());

        EventBus.getDefault().post(new GoLibraryEvent());
        assertEquals(1, pager.getCurrentItem());
        EventBus.getDefault().post(new SkipWealEvent());
        assertEquals(2, pager.getCurrentItem());
        EventBus.getDefault().post(new SkipStackEvent());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void backOnceHintsAndTwiceLeaves() {
        HomeActivity home = home().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first press only shows the exit hint and the activity stays; a second press 300 ms
        // later finishes it.
        home.onBackPressed();
        assertEquals(home.getString(R.string.home_exit_hint), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(home.isFinishing());
    }

    @Test
    public void resumeOpensTappedMessagesAndSendsTheCensusResetOnlyOnSuccess() throws InterruptedException {
        MMKV mmkv = MMKV.defaultMMKV();
        JsonObject census = TestServer.get().db.area("home").getAsJsonObject("census");
        // The census may already hold a count from an earlier test in this run, so the expected
        // total is taken relative to it.
        int sent = census.has(INSERT_CLICK) ? census.get(INSERT_CLICK).getAsInt() : 0;
        mmkv.encode(INSERT_CLICK, 4);
        InfoAdHelp.AD_VIEWS.clear();
        ActivityController<HomeActivity> home = home();
        // Opening home sends the stored 4 and zeroes the counter once the send succeeds; the
        // server total grows by exactly 4.
        until(() -> mmkv.decodeInt(INSERT_CLICK) == 0);
        assertEquals(sent + 4, census.get(INSERT_CLICK).getAsInt());
        until(() -> InfoAdHelp.AD_VIEWS.size() == 3);

        // The notification-opened broadcast with type 2 is acted on at the next resume, which must
        // start MyMessageActivity.
        home.get().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(home.get().getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":2}"));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home.get()).clearNextStartedActivities();
        mmkv.encode(INSERT_CLICK, 2);
        home.pause().resume();
        assertEquals(MyMessageActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        // The sleep lets the resume queue its send before settle checks that the HTTP dispatcher
        // is idle.
        Thread.sleep(300);
        AppRun.settle();
        // This resume leaves the counter at 2 instead of sending it.
        assertEquals(2, mmkv.decodeInt(INSERT_CLICK));

        // Clearing last_census makes the next resume send again, now to a refusing address: the
        // failed send keeps the counter at 2 while last_census is still set to a positive time.
        mmkv.encode("last_census", 0L);
        String api = System.getProperty("novel.api.url");
        System.setProperty("novel.api.url", "http://127.0.0.1:1/api/");
        try {
            home.pause().resume();
            Thread.sleep(300);
            AppRun.settle();
        } finally {
            System.setProperty("novel.api.url", api);
        }
        assertEquals(2, mmkv.decodeInt(INSERT_CLICK));
        assertTrue(mmkv.decodeLong("last_census", 0) > 0);
    }

    /** The served version code equals the installed one: no offer in the other tests. */
    @Test
    public void updateIsOfferedForAHigherVersionCode() {
        JsonObject config = TestServer.get().db.area("config");
        JsonElement served = config.get("android_version_code");
        try {
            // A served version code of 2 is higher than the installed one, so home shows the
            // update dialog with the served update_content as its message.
            config.addProperty("android_version_code", "2");
            home();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(config.get("update_content").getAsString(),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        } finally {
            config.add("android_version_code", served);
        }
    }
}
