package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Stand-in for the real-name (identity) server at https://auth.realname.example:9090 (stubs/, not
 * the real service). Its key and certificate for that name (and for the report server's,
 * which createServer also serves) are made at build time (target/realname.p12; the test JVM
 * trusts target/realname-trust.p12). The form page
 * (assets/web/index2.html) sends a name and an ID number to /wlc/realName2.php: a non-empty name
 * and an 18-character number whose characters 7 to 14 are a real birth date (yyyyMMdd) are kept
 * as the device's record, with the age worked out from that date and a player id (pi).
 * /wlc/queryAddiction2.php (sku, deviceNo, bizId) answers respCode "0000" with userAge and the pi
 * in respMessage for a device with a record, another respCode and a message otherwise.
 */
final class RealNameService {
    private static final DateTimeFormatter BIRTH = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);

    /** Each device's record: its age and pi. */
    private static final Map<String, JSONObject> records = new ConcurrentHashMap<String, JSONObject>();

    private RealNameService() {}

    static HttpServer createServer(InetSocketAddress address) throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream("target/realname.p12");
            keys.load(in, "standin".toCharArray());
            in.close();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "standin".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(address, 0);
            server.setHttpsConfigurator(new HttpsConfigurator(context));
            return server;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    static void register(HttpServer server) {
        records.clear();
        server.createContext("/wlc/queryAddiction2.php", StandInServer.handler(new StandInServer.Handler() {
            @Override
            public void handle(HttpExchange exchange) throws Exception {
                JSONObject record = records.get(String.valueOf(StandInServer.form(exchange).get("deviceNo")));
                JSONObject answer = new JSONObject();
                if (record == null) {
                    answer.put("respCode", "1002").put("respMessage", "未查询到实名信息");
                } else {
                    answer.put("respCode", "0000").put("userAge", record.getInt("age")).put("respMessage", record.getString("pi"));
                }
                StandInServer.reply(exchange, answer.toString());
            }
        }));
        server.createContext("/wlc/realName2.php", StandInServer.handler(new StandInServer.Handler() {
            @Override
            public void handle(HttpExchange exchange) throws Exception {
                Map<String, String> form = StandInServer.form(exchange);
                String name = form.get("name");
                String idNum = form.get("idNum");
                LocalDate today = LocalDate.now();
                LocalDate birth = null;
                if (name != null && !name.trim().isEmpty() && idNum != null && idNum.length() == 18) {
                    try {
                        birth = LocalDate.parse(idNum.substring(6, 14), BIRTH);
                    } catch (Exception e) {
                        birth = null;
                    }
                }
                JSONObject answer = new JSONObject();
                if (birth == null || birth.isAfter(today)) {
                    answer.put("respCode", "1001").put("respMessage", "姓名或身份证号有误");
                } else {
                    String pi = UUID.nameUUIDFromBytes(idNum.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
                    records.put(String.valueOf(form.get("deviceNo")),
                            new JSONObject().put("age", Period.between(birth, today).getYears()).put("pi", pi));
                    answer.put("respCode", "0000").put("respMessage", "实名认证成功");
                }
                exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
                StandInServer.reply(exchange, answer.toString());
            }
        }));
    }
}
