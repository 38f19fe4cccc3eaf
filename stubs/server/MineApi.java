// Part of the replacement for the app's own HTTP server (see AppServer): the Mine endpoints.
package server;

class MineApi {
    static void register(final AppServer server) {
    }
}
