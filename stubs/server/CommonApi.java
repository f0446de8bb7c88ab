/*
 * Part of the stub server (see StubServer): common/appinit and the app's configuration.
 */
package server;

class CommonApi {

    static void register(StubServer server) {
        server.api("common/appinit", q -> server.db.area("config").deepCopy());
    }
}
