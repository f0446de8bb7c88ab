/*
 * Checks how HttpCallback reports a post's outcome against the stub server: a code 200 answer
 * passes each data element to onSuccess as a string, any other code shows the server's message as
 * a toast, and a failed connection toasts a non-empty error. call posts the path and waits until
 * either onSuccess has set mInfo or a toast has appeared.
 */
package cc.pelvevia.novel.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static server.TestServer.until;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {

    /**
     * Set only from onSuccess, so it stays null whenever the call ended in a toast.
     */
    private final AtomicReference<String[]> mInfo = new AtomicReference<>();

    private void call(String path) {
        HttpClient.getInstance().post(path, path).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mInfo.set(info);
            }
        });
        until(() -> mInfo.get() != null || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void code200HandsEachDataElementAsJson() {
        TestServer.get().api("test/echo", q -> JsonParser.parseString("[{\"n\":1},\"a\"]"));
        call("test/echo");
        // The object element arrives as its JSON text and the string element as the bare string,
        // without quotes.
        assertArrayEquals(new String[]{"{\"n\":1}", "a"}, mInfo.get());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherCodeShowsItsMessage() {
        TestServer.get().api("test/refuse", q -> {
            throw new StubServer.ApiException(401, "Please log in first");
        });
        call("test/refuse");
        assertNull(mInfo.get());
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedCallShowsAnError() {
        String api = TestServer.get().apiUrl();
        // Pointing the client at port 1 on the loopback address makes the call fail; the finally
        // block restores the server URL for the other tests.
        System.setProperty("novel.api.url", "http://127.0.0.1:1/api/");
        try {
            call("common/appinit");
        } finally {
            System.setProperty("novel.api.url", api);
        }
        assertNull(mInfo.get());
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }
}
