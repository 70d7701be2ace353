package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/** Part of the server stand-in (stubs/): to be written by its issue (https). */
final class RealNameService {
    private RealNameService() {}

    static HttpServer createServer(InetSocketAddress address) throws IOException {
        return HttpServer.create(address, 0);
    }

    static void register(HttpServer server) {
    }
}
