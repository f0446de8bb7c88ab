package cc.pelvevia.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import cc.pelvevia.novel.bean.ConfigBean;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startsTheApplicationFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
    }

    @Test
    public void getConfigFetchesAppinitAndKeepsItInMmkv() throws Exception {
        TestServer.get();
        Constants.getInstance().setConfig(null);
        AtomicReference<ConfigBean> config = new AtomicReference<>();
        Constants.getInstance().getConfig(config::set);
        for (int i = 0; i < 100 && config.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("书豆", config.get().getCoin_name());
        Constants.getInstance().setConfig(null);
        assertEquals("书豆", Constants.getInstance().getCoinName());
    }
}
