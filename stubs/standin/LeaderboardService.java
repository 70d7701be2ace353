package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the studio's leaderboard name server (stubs/, not the real service):
 * /Leaderboard/index/addUserInfo takes node, nickname and channel. A nickname held by another
 * node answers code "0"; otherwise the nickname becomes that node's (its old one is freed) and
 * the answer is code "1". Names live in memory until the stand-in stops.
 */
final class LeaderboardService {
    private LeaderboardService() {}

    static void register(HttpServer server) {
        final Map<String, String> nodeByName = new HashMap<String, String>();
        final Map<String, String> nameByNode = new HashMap<String, String>();
        server.createContext("/Leaderboard/index/addUserInfo", StandInServer.handler(new StandInServer.Handler() {
            @Override
            public void handle(HttpExchange exchange) throws Exception {
                Map<String, String> form = StandInServer.form(exchange);
                String node = form.get("node");
                String nickname = form.get("nickname");
                synchronized (nodeByName) {
                    String holder = nodeByName.get(nickname);
                    if (holder != null && !holder.equals(node)) {
                        StandInServer.reply(exchange, "{\"code\":\"0\",\"msg\":\"nickname exists\"}");
                        return;
                    }
                    String old = nameByNode.put(node, nickname);
                    if (old != null) {
                        nodeByName.remove(old);
                    }
                    nodeByName.put(nickname, node);
                }
                StandInServer.reply(exchange, "{\"code\":\"1\",\"msg\":\"ok\"}");
            }
        }));
    }
}
