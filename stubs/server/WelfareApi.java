/*
 * Part of the stub server (see StubServer): the welfare page: sign-in, reward coins, tasks.
 */
package server;

class WelfareApi {

    static void register(StubServer server) {
    }
}
