package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.Supplier;

/** The stub server for tests: started once on a free port, with the app's and the SDK's host settings pointed at it. */
public final class TestServer {

    /**
     * One server for the whole test JVM; the synchronized get keeps it from starting twice.
     */
    private static StubServer server;

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port.
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Set only after the start, so the settings carry the real port; code reading them
            // must run after get().
            System.setProperty("novel.api.url", server.apiUrl());
            System.setProperty("od.ad.host", server.hostUrl());
        }
        return server;
    }

    /** Runs the main looper, 100 ms of its clock a step, until check answers non-null and not false (5 s at most). */
    public static <T> T until(Supplier<T> check) {
        // Each step advances the looper clock by 100 ms and sleeps 50 ms. So 100 steps make 10 s
        // of looper time and about 5 s of real waiting.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = check.get();
            // Any non-null value but Boolean.FALSE ends the wait and is returned.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
