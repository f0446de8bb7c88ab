/*
 * Part of the stub server (see StubServer): the ad SDK's ad server: sequences, tracking, rewards.
 */
package server;

class AdServer {

    static void register(StubServer server) {
    }
}
