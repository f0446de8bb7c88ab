package cc.pelvevia.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.TestServer.waitUntil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import cc.pelvevia.novel.bean.ConfigBean;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void getConfigFetchesAppinitAndKeepsItInMmkv() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        TestServer.get();
        Constants.getInstance().setConfig(null);
        AtomicReference<ConfigBean> config = new AtomicReference<>();
        Constants.getInstance().getConfig(config::set);
        waitUntil(() -> config.get() != null);
        assertEquals("书豆", config.get().getCoin_name());
        Constants.getInstance().setConfig(null);
        assertEquals("书豆", Constants.getInstance().getCoinName());
    }
}
