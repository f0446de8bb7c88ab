/*
 * Part of the stub server (see StubServer): login, register, password reset and the user's data.
 */
package server;

class UserApi {

    static void register(StubServer server) {
    }
}
