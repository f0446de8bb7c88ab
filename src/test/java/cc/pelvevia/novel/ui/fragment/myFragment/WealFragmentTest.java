/*
 * Robolectric tests of the welfare tab on the home screen: daily sign-in, reward video, invite and
 * reading tasks. open builds HomeActivity, selects the welfare tab and keeps the WealFragment's
 * view in page. The helpers text, tap and signIn all read through page, so open must run first.
 * Coins and video counts live in the stub server's user JSON, which is read and written under the
 * db lock. The expected sign-in reward comes from the server's own sign_coins table.
 */
package cc.pelvevia.novel.ui.fragment.myFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.until;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.od.core.RewardVideoCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import cc.pelvevia.novel.AppRun;
import cc.pelvevia.novel.R;
import cc.pelvevia.novel.ui.activity.HomeActivity;
import cc.pelvevia.novel.ui.activity.my.MyLoginActivity;
import cc.pelvevia.novel.ui.activity.my.WebViewActivity;
import server.TestServer;
import standin.VideoActivity;
import testing.Recorder;

@RunWith(RobolectricTestRunner.class)
public class WealFragmentTest {

    private HomeActivity home;
    /**
     * The WealFragment's root view, set by open.
     */
    private View page;

    private static int coin(JsonObject user) {
        // The server updates user objects on its own threads, so reads hold the db lock.
        synchronized (TestServer.get().db) {
            return user.get("coin").getAsInt();
        }
    }

    /** Home on the welfare tab once base_info has shown; signFirst signs in before base_info is asked. */
    private void open(boolean signFirst) {
        TestServer.get();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRun.settle();
        ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.menu_weal);
        // Scans the fragment manager for the WealFragment the tab selection attached.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WealFragment) page = fragment.getView();
        }
        // Signing in here happens before waiting on base_info, so the page loads already signed
        // in.
        if (signFirst) signIn();
        // The day label fills only when base_info has been shown, which marks the page as ready.
        until(() -> text(R.id.day).length() > 0);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void tap(int list, int position) {
        ((RecyclerView) page.findViewById(list)).getChildAt(position).performClick();
        // Runs the work posted by the tap before the caller asserts.
        AppRun.settle();
    }

    private void signIn() {
        page.findViewById(R.id.sign).performClick();
        AppRun.settle();
    }

    private int signCoins() {
        // getValue gives Monday 1 to Sunday 7, so Monday reads index 0 and Sunday index 6.
        return TestServer.get().db.area("welfare").getAsJsonArray("sign_coins")
                .get(LocalDate.now().getDayOfWeek().getValue() - 1).getAsInt();
    }

    @Test
    public void pageSignsWatchesInvitesAndReads() {
        JsonObject user = AppRun.login(0);
        open(false);
        assertEquals("0书豆", text(R.id.coin));

        signIn();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("签到成功 +" + signCoins() + "书豆", ((TextView) dialog.findViewById(R.id.tv_sign_coin)).getText().toString());

        // The video task needs a cached reward video, so the tap waits until the cache reports
        // data.
        until(() -> RewardVideoCacheManager.getInstance().cacheData);
        dialog.findViewById(R.id.tv_sign_action).performClick();
        // Closing the started video activity ends playback, which triggers the reward.
        AppRun.next(home, VideoActivity.class).pause().stop().destroy();
        // One video adds 50 coins on top of the day's sign-in reward.
        until(() -> coin(user) == signCoins() + 50);
        AppRun.settle();
        assertEquals("获得奖励成功,今日还能获得4次奖励", ShadowToast.getTextOfLatestToast());
        // The server must have received the ad verify call tagged with this user's id.
        Recorder.await(() -> Recorder.paths("userId", user.get("id").getAsString()).contains("/reward/ad/verify"));

        // The second task in rv_song is the invite task, which opens the invite page in
        // WebViewActivity.
        tap(R.id.rv_song, 1);
        Intent web = until(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://api.example/invite.html", web.getStringExtra("url"));

        // The first reading record switches the home pager to page 1.
        tap(R.id.rv_record, 0);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_home_pager)).getCurrentItem());
    }

    @Test
    public void loggedOutVideoTaskOpensLogin() {
        open(false);
        tap(R.id.rv_song, 0);
        // With no user logged in, the login screen is started from the application context, not
        // from home.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void secondSignInIsRefusedAndNoVideoPastTheTimes() {
        JsonObject user = AppRun.login(0);
        // Marks five videos already watched today. After one video the toast says four remain, so
        // five leaves none.
        synchronized (TestServer.get().db) {
            user.addProperty("video_day", LocalDate.now().toString());
            user.addProperty("video_count", 5);
        }
        open(true);
        signIn();
        assertEquals("Already signed in today", ShadowToast.getTextOfLatestToast());
        // The second sign-in adds nothing, so the balance is still one day's reward.
        assertEquals(signCoins(), coin(user));

        tap(R.id.rv_song, 0);
        assertEquals("今日观看次数达到上限", ShadowToast.getTextOfLatestToast());
        // At the limit the video task only toasts and starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
