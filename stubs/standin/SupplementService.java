package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the studio's supplement server (stubs/, not the real service), in memory: it answers
 * whether an order (requestId) was paid. The sign (SHA256withRSA over "requestId=<id>&<rand>",
 * Base64) is checked with the public key in stubs/standin/supplement_public_key.txt. An order
 * becomes paid or closed only through {@link #markPaid} / {@link #markClosed}, which stand for the
 * payment service's notice. Answers: code 0 paid, 1 closed (never to be paid), 2 not paid (or not
 * known), 3 bad sign. Answers given are kept in {@link #answers} ("requestId code").
 */
public final class SupplementService {
    private static final Map<String, Integer> notices = new ConcurrentHashMap<String, Integer>();
    public static final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
    private static PublicKey publicKey;

    private SupplementService() {}

    /** The payment service's notice: the order was paid. */
    public static void markPaid(String requestId) {
        notices.put(requestId, 0);
    }

    /** The payment service's notice: the order was closed and will never be paid. */
    public static void markClosed(String requestId) {
        notices.put(requestId, 1);
    }

    static void register(HttpServer server) throws IOException {
        notices.clear();
        answers.clear();
        String key = new String(Files.readAllBytes(Paths.get("stubs/standin/supplement_public_key.txt")), StandardCharsets.US_ASCII).trim();
        try {
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        server.createContext("/supplement/query", StandInServer.handler(new StandInServer.Handler() {
            @Override
            public void handle(HttpExchange exchange) throws Exception {
                Map<String, String> form = StandInServer.form(exchange);
                String requestId = form.get("requestId");
                int code;
                String msg;
                if (requestId == null || !signed("requestId=" + requestId + "&" + form.get("rand"), form.get("sign"))) {
                    code = 3;
                    msg = "签名错误";
                } else {
                    Integer notice = notices.get(requestId);
                    code = notice == null ? 2 : notice;
                    msg = code == 0 ? "已支付" : code == 1 ? "订单已关闭" : "订单未支付";
                }
                answers.add(requestId + " " + code);
                StandInServer.reply(exchange, "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}");
            }
        }));
    }

    private static boolean signed(String content, String sign) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(publicKey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getMimeDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }
}
