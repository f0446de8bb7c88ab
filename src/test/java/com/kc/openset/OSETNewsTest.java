/*
 * Robolectric tests of OSETNews. showNews starts OsetNewsActivity with a maxTime and an adInterval
 * derived from its arguments. getNewsFragment returns a WebView fragment whose item links reach
 * the click listener. The YD calls start the page or hand back a NewsFragment. verify asks the
 * server about a reward grant, and the static verify helper turns that callback into a string;
 * OSETOneiromancyTest reuses it.
 */
package com.kc.openset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Recorder.await;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kc.openset.news.NewsFragment;
import com.kc.openset.news.OsetNewsActivity;
import com.kc.openset.ydnews.OSETNewsYDListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import server.TestServer;
import testing.Recorder;

@RunWith(RobolectricTestRunner.class)
public class OSETNewsTest {

    /**
     * Each test gets a fresh activity, since JUnit builds a new instance per test.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void showNewsClampsIntervalAndTimeoutAndItsPageTellsTheListenerOnClose() {
        TestServer.get();
        // A timeout of 400 is capped to maxTime 300, and an interval of 2 is raised to adInterval
        // 5.
        assertExtras(400, 2, 300, 5, null);
        // A timeout of 5 is raised to 15, and an interval of 20 is capped to 10.
        assertExtras(5, 20, 15, 10, null);
        int[] closed = {0};
        // A timeout of 0 stays 0 and an interval of 7 is kept. This call passes the close listener
        // used below.
        Intent intent = assertExtras(0, 7, 0, 7, () -> closed[0]++);

        ActivityController<OsetNewsActivity> page = Robolectric.buildActivity(OsetNewsActivity.class, intent).setup();
        // Finishing and destroying the news page calls the listener's onClose exactly once.
        page.get().finish();
        page.destroy();
        assertEquals(1, closed[0]);
    }

    @Test
    public void fragmentAndYDCallsShowTheNewsAndReportAClick() {
        TestServer.get();
        List<String> clicks = new ArrayList<>();
        Fragment fragment = OSETNews.getInstance().setClickListener(clicks::add).getNewsFragment(activity, "news_pos", "u1", 30);
        // commitNow creates the fragment's view at once, so getView is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView webView = (WebView) fragment.getView();
        ShadowWebView shadow = shadowOf(webView);
        await(() -> shadow.getLastLoadDataWithBaseURL() != null);
        // The list page is loaded as data whose item links are relative to the news host.
        assertTrue(shadow.getLastLoadDataWithBaseURL().data.contains("href=\"/news/item/2\""));

        String item = "https://news.adplatform.example/news/item/2";
        // The WebViewClient takes over the item link, returns true and passes the full URL to the
        // click listener.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, item));
        assertEquals(item, clicks.get(0));
        // After the click the page loads the item's own content.
        await(() -> shadow.getLastLoadDataWithBaseURL().data.contains("News 2</h1>"));

        List<Fragment> fragments = new ArrayList<>();
        OSETNewsYDListener listener = new OSETNewsYDListener() {
            @Override
            public void onFragment(Fragment fragment) {
                fragments.add(fragment);
            }

            @Override
            public void onClose() {
            }
        };
        OSETNews.getInstance().showNewsYD(activity, "news_pos", 20, listener);
        // showNewsYD passes its time argument, 20 here, as the page's maxTime.
        assertEquals(20, shadowOf(activity).getNextStartedActivity().getIntExtra("maxTime", 0));
        OSETNews.getInstance().showNewsYDFragment(activity, "news_pos", listener);
        // showNewsYDFragment hands its fragment to onFragment as a NewsFragment.
        assertTrue(fragments.get(0) instanceof NewsFragment);
    }

    @Test
    public void verifyAnswersTheSeededGrantOrTheFailure() {
        TestServer.get();
        // Called first so the later verify request is tagged with the news_verify slot, as the
        // path check below shows.
        OSETNews.getInstance().getNewsFragment(activity, "news_verify", "u1", 30);
        assertEquals("true", verify(OSETNews.getInstance()::verify, "verify_granted_user"));
        assertTrue(Recorder.paths("advertId", "news_verify").contains("/reward/user/verify"));
        String host = System.getProperty("od.ad.host");
        try {
            // With the ad host pointed away from the stub server, verify fails with code S70001.
            // The finally block restores the host for later tests.
            System.setProperty("od.ad.host", "http://127.0.0.1:1");
            assertTrue(verify(OSETNews.getInstance()::verify, "verify_granted_user").startsWith("S70001"));
        } finally {
            System.setProperty("od.ad.host", host);
        }
    }

    /** A verify call's answer: "true", "false" or the error's code and message. */
    static String verify(BiConsumer<String, OnVerifyResultListener> call, String id) {
        // A one-element array lets the anonymous listener store the answer.
        String[] answer = {null};
        call.accept(id, new OnVerifyResultListener() {
            @Override
            public void onVerify(boolean granted) {
                answer[0] = String.valueOf(granted);
            }

            @Override
            public void onError(String code, String msg) {
                answer[0] = code + " " + msg;
            }
        });
        // The answer arrives in the background, so this waits until either callback has set it.
        await(() -> answer[0] != null);
        return answer[0];
    }

    /**
     * Calls showNews with the given timeout and interval and checks the extras of the started
     * page. It returns the intent so a test can open that page.
     */
    private Intent assertExtras(int timeout, int interval, int maxTime, int adInterval, OSETNewsListener listener) {
        OSETNews.getInstance().showNews(activity, "news_pos", timeout, interval, listener);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OsetNewsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(maxTime, intent.getIntExtra("maxTime", -1));
        assertEquals(adInterval, intent.getIntExtra("adInterval", -1));
        return intent;
    }
}
