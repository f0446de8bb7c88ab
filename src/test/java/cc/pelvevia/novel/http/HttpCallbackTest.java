package cc.pelvevia.novel.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static server.TestServer.waitUntil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;
import server.TestServer;

/** The envelope rule: onSuccess for code 200 only; another code or a failed call ends in a toast. */
@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {

    private final AtomicReference<String[]> mInfo = new AtomicReference<>();

    private void call(String path) throws InterruptedException {
        HttpClient.getInstance().post(path, path).params("n", 1).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mInfo.set(info);
            }
        });
        waitUntil(() -> mInfo.get() != null || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void code200HandsEachDataElementAsJson() throws Exception {
        TestServer.get().api("test/echo", q -> com.google.gson.JsonParser.parseString("[{\"n\":" + q.param("n") + "},\"a\"]"));
        call("test/echo");
        assertArrayEquals(new String[]{"{\"n\":1}", "a"}, mInfo.get());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherCodeShowsItsMessage() throws Exception {
        TestServer.get().api("test/refuse", q -> {
            throw new StubServer.ApiException(401, "Please log in first");
        });
        call("test/refuse");
        assertNull(mInfo.get());
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedCallShowsAnError() throws Exception {
        String apiUrl = System.getProperty("novel.api.url");
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("novel.api.url", "http://127.0.0.1:" + port + "/api/");
        try {
            call("common/appinit");
        } finally {
            if (apiUrl != null) System.setProperty("novel.api.url", apiUrl);
        }
        assertNull(mInfo.get());
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }
}
