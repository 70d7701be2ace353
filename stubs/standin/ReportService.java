package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the anti-addiction online/offline report server at
 * https://authorization.sdkvendor.example:9090/wlc/addiction.php (stubs/, not the real service):
 * fun=update with bt 1 (online) or 0 (offline) records the player's state, the player being its
 * pi or, for a guest (no pi), its device (di); the answer is code "11300" with a msg.
 */
public final class ReportService {
    /** Each player's last reported state: "online" or "offline". */
    public static final Map<String, String> players = new ConcurrentHashMap<String, String>();

    private ReportService() {}

    static void register(HttpServer server) {
        players.clear();
        server.createContext("/wlc/addiction.php", StandInServer.handler(new StandInServer.Handler() {
            @Override
            public void handle(HttpExchange exchange) throws Exception {
                Map<String, String> form = StandInServer.form(exchange);
                String bt = form.get("bt");
                String pi = form.get("pi");
                String player = pi == null || pi.isEmpty() ? form.get("di") : pi;
                JSONObject answer = new JSONObject();
                if (!"update".equals(form.get("fun")) || player == null || !("1".equals(bt) || "0".equals(bt))) {
                    answer.put("code", "11301").put("msg", "参数错误");
                } else {
                    players.put(player, "1".equals(bt) ? "online" : "offline");
                    answer.put("code", "11300").put("msg", "1".equals(bt) ? "上线成功" : "下线成功");
                }
                StandInServer.reply(exchange, answer.toString());
            }
        }));
    }
}
