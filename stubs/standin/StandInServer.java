package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the servers that the game and the SDK call (stubs/, not the real services): one
 * process, in memory, on this machine's loopback addresses, which stubs/hosts gives the code's
 * host names. 127.0.0.1:80 answers the studio's servers (leaderboard, exchange, supplement,
 * parameters, cloud save, the privacy page), 127.0.0.2:9090 the real-name query (https),
 * 127.0.0.3:9090 the online/offline report server (https).
 */
public final class StandInServer {
    private static HttpServer studio;
    private static HttpServer realName;
    private static HttpServer report;

    private StandInServer() {}

    /** Starts the stand-in once for this JVM; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (studio != null) {
            return;
        }
        studio = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        realName = RealNameService.createServer(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), 9090));
        report = RealNameService.createServer(new InetSocketAddress(InetAddress.getByName("127.0.0.3"), 9090));
        LeaderboardService.register(studio);
        ExchangeService.register(studio);
        ParamService.register(studio);
        SupplementService.register(studio);
        CloudSaveService.register(studio);
        PageService.register(studio);
        RealNameService.register(realName);
        ReportService.register(report);
        for (HttpServer server : new HttpServer[]{studio, realName, report}) {
            server.start();
        }
    }

    /** Stops the stand-in (a test of the "server down" path); start() brings it back empty. */
    public static synchronized void stop() {
        for (HttpServer server : new HttpServer[]{studio, realName, report}) {
            if (server != null) {
                server.stop(0);
            }
        }
        studio = realName = report = null;
    }

    /** The request's form fields (a url-encoded POST body, or the query of a GET). */
    public static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = "POST".equals(exchange.getRequestMethod())
                ? new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        Map<String, String> fields = new HashMap<String, String>();
        if (body != null && !body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return fields;
    }

    /** The fields of each line of a data file beside the stand-in; blank and # lines are skipped. */
    public static List<String[]> dataLines(String fileName) throws IOException {
        List<String[]> lines = new ArrayList<String[]>();
        for (String line : Files.readAllLines(Paths.get("stubs/standin", fileName), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                lines.add(line.trim().split("\\s+"));
            }
        }
        return lines;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Answers 200 with the body (JSON unless the content type says otherwise). */
    public static void reply(HttpExchange exchange, String body) throws IOException {
        reply(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A handler whose failures answer 500 instead of leaving the client waiting. */
    public interface Handler {
        void handle(HttpExchange exchange) throws Exception;
    }

    public static HttpHandler handler(final Handler handler) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    handler.handle(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        };
    }
}
