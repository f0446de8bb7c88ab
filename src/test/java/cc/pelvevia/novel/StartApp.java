/*
 * Walks a first-time user through the app under Robolectric with native graphics on a fixed
 * 360x640dp xhdpi screen, saving each screen it reaches as a PNG under target. It launches the
 * splash, accepts consent, waits for either a splash ad or the splash finishing, then follows to
 * home and selects the four bottom-bar pages in turn, letting their API calls finish before each
 * capture.
 */
package cc.pelvevia.novel;

import static server.TestServer.until;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;

import cc.pelvevia.novel.ui.activity.HomeActivity;
import cc.pelvevia.novel.ui.activity.NewSplashActivity;

/** The start command (README): a first-time user's way to home and its pages, a PNG of each screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        NewSplashActivity splash = AppRun.launch();
        Dialog consent = until(ShadowDialog::getLatestDialog);
        png("1-consent", consent.getWindow().getDecorView());
        consent.findViewById(R.id.tv_message_confirm).performClick();
        ViewGroup ad = splash.findViewById(R.id.fl);
        // The splash either puts an ad into fl or finishes without one; waiting on both keeps the
        // test from hanging when no ad arrives.
        until(() -> ad.getChildCount() > 0 || splash.isFinishing());
        if (ad.getChildCount() > 0) {
            png("2-splash-ad", splash.getWindow().getDecorView());
        }
        HomeActivity home = AppRun.next(splash, HomeActivity.class).get();
        BottomNavigationView bar = home.findViewById(R.id.bv_home_navigation);
        String[] pages = {"shelve", "stack", "weal", "mine"};
        // Pages are picked by menu position 0 to 3, so the names in pages must follow the bar's
        // menu order.
        for (int i = 0; i < 4; i++) {
            bar.setSelectedItemId(bar.getMenu().getItem(i).getItemId());
            AppRun.settle();
            png("3-home-" + pages[i], home.getWindow().getDecorView());
        }
    }

    private static void png(String name, View screen) throws IOException {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
