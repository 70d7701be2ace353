package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the studio's redeem-code (exchange) server (stubs/, not the real service):
 * /cdkey/exchange takes appid, sign (MD5 of the app's token + code), cdkey and channel. It checks
 * the app, the sign and the code, read from exchange_codes.txt beside this file: a good unused
 * code answers code "0" with msg, the rewards as a JSON array of {itemIndex: count}, and is then
 * used. Used codes are kept in memory until the stand-in stops.
 */
final class ExchangeService {
    private ExchangeService() {}

    static void register(HttpServer server) {
        final Map<String, String> tokenByApp = new HashMap<String, String>();
        final Map<String, String> appByCode = new HashMap<String, String>();
        final Map<String, JSONArray> rewardsByCode = new HashMap<String, JSONArray>();
        final Set<String> used = new HashSet<String>();
        try {
            for (String[] fields : StandInServer.dataLines("exchange_codes.txt")) {
                if (fields[0].equals("app")) {
                    tokenByApp.put(fields[1], fields[2]);
                    continue;
                }
                JSONArray rewards = new JSONArray();
                for (int i = 2; i < fields.length; i++) {
                    String[] item = fields[i].split(":");
                    rewards.put(new JSONObject().put(item[0], Integer.parseInt(item[1])));
                }
                appByCode.put(fields[0], fields[1]);
                rewardsByCode.put(fields[0], rewards);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stubs/standin/exchange_codes.txt: " + e, e);
        }
        server.createContext("/cdkey/exchange", StandInServer.handler(new StandInServer.Handler() {
            @Override
            public void handle(HttpExchange exchange) throws Exception {
                Map<String, String> form = StandInServer.form(exchange);
                String appid = form.get("appid");
                String code = form.get("cdkey");
                String token = tokenByApp.get(appid);
                JSONObject answer = new JSONObject();
                synchronized (used) {
                    if (token == null) {
                        answer.put("code", "1001").put("msg", "appid不存在");
                    } else if (!md5(token + code).equals(form.get("sign"))) {
                        answer.put("code", "1002").put("msg", "签名错误");
                    } else if (!appid.equals(appByCode.get(code))) {
                        answer.put("code", "1003").put("msg", "兑换码不存在");
                    } else if (!used.add(code)) {
                        answer.put("code", "1004").put("msg", "兑换码已使用");
                    } else {
                        answer.put("code", "0").put("msg", rewardsByCode.get(code));
                    }
                }
                StandInServer.reply(exchange, answer.toString());
            }
        }));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
