/*
 * Part of the stub server (see StubServer): the book city, the shelf's recommendation, census and messages.
 */
package server;

class HomeApi {

    static void register(StubServer server) {
    }
}
