package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the studio's network-parameter server (stubs/, not the real service): /param/get
 * takes sku and channel and answers that product's parameters (adv: the interval-ad rate in
 * percent) as a JSON object, read from params.txt beside this file; an unknown SKU answers an
 * error code without parameters.
 */
final class ParamService {
    private ParamService() {}

    static void register(HttpServer server) {
        final Map<String, JSONObject> paramsBySku = new HashMap<String, JSONObject>();
        try {
            for (String[] fields : StandInServer.dataLines("params.txt")) {
                JSONObject params = new JSONObject();
                for (int i = 1; i < fields.length; i++) {
                    String[] pair = fields[i].split("=", 2);
                    params.put(pair[0], pair[1]);
                }
                paramsBySku.put(fields[0], params);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stubs/standin/params.txt: " + e, e);
        }
        server.createContext("/param/get", StandInServer.handler(new StandInServer.Handler() {
            @Override
            public void handle(HttpExchange exchange) throws Exception {
                JSONObject params = paramsBySku.get(StandInServer.form(exchange).get("sku"));
                StandInServer.reply(exchange, params != null ? params.toString() : "{\"code\":\"1\",\"msg\":\"unknown sku\"}");
            }
        }));
    }
}
