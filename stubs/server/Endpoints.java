// Part of the replacement for the app's own HTTP server (see AppServer): registers every endpoint group.
package server;

final class Endpoints {
    private Endpoints() {
    }

    static void registerAll(AppServer server) {
        UserApi.register(server);
        HomeApi.register(server);
        CourseApi.register(server);
        BookApi.register(server);
        WisdomApi.register(server);
        CommunityApi.register(server);
        MineApi.register(server);
        OrderApi.register(server);
    }
}
