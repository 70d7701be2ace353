package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

/**
 * Stand-in for the studio's web pages (stubs/): serves the files under stubs/standin/pages by
 * their path (the privacy policy page is /statement/PrivacyPolicy.html), 404 for any other.
 */
final class PageService {
    private static final File PAGES = new File("stubs/standin/pages");

    private PageService() {}

    static void register(HttpServer server) {
        server.createContext("/statement/", StandInServer.handler(new StandInServer.Handler() {
            @Override
            public void handle(HttpExchange exchange) throws Exception {
                File page = new File(PAGES, exchange.getRequestURI().getPath());
                if (!page.isFile()) {
                    StandInServer.reply(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
                    return;
                }
                StandInServer.reply(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
            }
        }));
    }
}
