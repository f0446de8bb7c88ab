package server;

import java.io.IOException;

/** The stub server for tests: started once on a free port, with the app's and the SDK's host settings pointed at it. */
public final class TestServer {

    private static StubServer server;

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("novel.api.url", server.apiUrl());
            System.setProperty("od.ad.host", server.hostUrl());
        }
        return server;
    }
}
