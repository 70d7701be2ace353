package standin;

import com.sun.net.httpserver.HttpServer;

/** Part of the server stand-in (stubs/): to be written by its issue. */
final class PageService {
    private PageService() {}

    static void register(HttpServer server) {
    }
}
