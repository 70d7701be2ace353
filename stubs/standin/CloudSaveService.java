/*
 * The three handlers share the users and saves maps under the class lock, and register empties
 * both maps. Save refuses any userId that login never issued. Load does no such check and only
 * looks up the userId and file name joined by a slash, so a missing field becomes the text null in
 * that key.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the server stand-in (stubs/, not the studio's service): the cloud-save server at
 * E2WCloudSaveUrl, in memory. /login gives a third-party account (channel, appid, open id) its
 * user id, the same one each time; /save keeps a file's bytes (Base64) per user and file name;
 * /load gives them back, or code 201 when that user has no such file. Starting the stand-in
 * again starts it empty.
 */
final class CloudSaveService {
    private CloudSaveService() {}

    private static final Map<String, String> users = new HashMap<String, String>();
    private static final Map<String, String> saves = new HashMap<String, String>();

    static void register(HttpServer server) {
        synchronized (CloudSaveService.class) {
            users.clear();
            saves.clear();
        }
        server.createContext("/cloudsave/login", StandInServer.handler(new StandInServer.Handler() {
            @Override
            public void handle(HttpExchange exchange) throws Exception {
                Map<String, String> form = StandInServer.form(exchange);
                String openId = form.get("openId");
                if (openId == null || openId.isEmpty()) {
                    StandInServer.reply(exchange, new JSONObject().put("code", 101).put("msg", "no open id").toString());
                    return;
                }
                String account = form.get("channel") + "/" + form.get("appid") + "/" + openId;
                String userId;
                synchronized (CloudSaveService.class) {
                    userId = users.get(account);
                    if (userId == null) {
                        // Ids count up from u1 by map size. Entries are only removed by the clear
                        // in register, so each new account gets an unused id.
                        userId = "u" + (users.size() + 1);
                        users.put(account, userId);
                    }
                }
                StandInServer.reply(exchange, new JSONObject().put("code", 0).put("userId", userId).toString());
            }
        }));
        server.createContext("/cloudsave/save", StandInServer.handler(new StandInServer.Handler() {
            @Override
            public void handle(HttpExchange exchange) throws Exception {
                Map<String, String> form = StandInServer.form(exchange);
                String userId = form.get("userId");
                String data = form.get("data");
                synchronized (CloudSaveService.class) {
                    if (!users.containsValue(userId) || data == null) {
                        StandInServer.reply(exchange, new JSONObject().put("code", 102).put("msg", "unknown user or no data").toString());
                        return;
                    }
                    saves.put(userId + "/" + form.get("fileName"), data);
                }
                StandInServer.reply(exchange, new JSONObject().put("code", 0).toString());
            }
        }));
        server.createContext("/cloudsave/load", StandInServer.handler(new StandInServer.Handler() {
            @Override
            public void handle(HttpExchange exchange) throws Exception {
                Map<String, String> form = StandInServer.form(exchange);
                String data;
                synchronized (CloudSaveService.class) {
                    data = saves.get(form.get("userId") + "/" + form.get("fileName"));
                }
                JSONObject answer = data == null ? new JSONObject().put("code", 201).put("msg", "no such save")
                        : new JSONObject().put("code", 0).put("data", data);
                StandInServer.reply(exchange, answer.toString());
            }
        }));
    }
}
