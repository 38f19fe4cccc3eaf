// Part of the replacement for the app's own HTTP server (see AppServer): the Order endpoints.
package server;

class OrderApi {
    static void register(final AppServer server) {
    }
}
