/*
 * Part of the stub server (see StubServer): charge, orders, wallet and withdraw records.
 */
package server;

class ChargeApi {

    static void register(StubServer server) {
    }
}
