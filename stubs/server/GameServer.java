/* Stand-in for the game's config and pay server (can't be had here), on 127.0.0.1. /m/cfg.php answers the six
   addresses that the app reads, all on this server. Every other call answers {"status":0} unless each signed
   field is there and the sign is the one SplashModel builds; else {"status":1,"data":...} from the request. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

import okio.ByteString;

import static java.nio.charset.StandardCharsets.UTF_8;

public class GameServer {

    private static final String SECRET = "SIGN_SECRET_PLACEHOLDER";

    private final HttpServer server;
    private final AtomicLong orders = new AtomicLong(100000);
    private final Map<String, Integer> reports = new ConcurrentHashMap<>();

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/m/cfg.php", ex -> {
            Map<String, String> paths = new HashMap<>();
            for (String path : new String[]{"create_order", "get_code", "get_token_and_ts",
                    "android_huantv_callback", "get_goods_report", "android_google_callback"}) {
                paths.put(path, address(path));
            }
            reply(ex, new JSONObject(paths).toString());
        });
        route("get_code", SECRET, p -> new JSONObject(Map.of("code", md5(p.get("uid") + p.get("time")).substring(0, 8))),
                "channel_id", "game_id", "time", "uid");
        route("get_token_and_ts", SECRET, p -> new JSONObject(Map.of("token", md5(p.get("channel_id") + p.get("time")),
                "ts", String.valueOf(System.currentTimeMillis() / 1000))), "channel_id", "game_id", "time");
        route("create_order", "&ORDER_SECRET_PLACEHOLDER", p -> {
            int goods = Integer.parseInt(p.get("goods_num"));
            return new JSONObject(Map.of("order", String.valueOf(orders.incrementAndGet()),
                    "price", String.valueOf(goods * 100), "goods_name", goods + " coins"));
        }, "channel_id", "channel_type", "code", "game_id", "goods_id", "goods_num", "token", "ts");
        route("get_goods_report", SECRET, p -> new JSONArray().put(String.valueOf(reports.getOrDefault(p.get("uid"), 0))),
                "uid", "plat_id", "goods_id", "gindex");
        route("android_google_callback", SECRET, p -> reports.merge(p.get("ext"), 1, Integer::sum),
                "token", "ts", "gindex", "cg_order_id", "trade_no", "ext", "plat_id", "coin_num", "code");
        server.start();
    }

    public String baseUrl() {
        return address("m/cfg.php?device=android");
    }

    private String address(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void route(String path, String secret, Function<Map<String, String>, Object> data, String... fields) {
        server.createContext("/" + path, ex -> {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equals(ex.getRequestMethod())) {
                parse(new String(Base64.getDecoder().decode(ex.getRequestBody().readAllBytes()), UTF_8), p);
            }
            StringBuilder signed = new StringBuilder();
            boolean complete = true;
            for (String field : fields) {
                complete &= p.get(field) != null && !p.get(field).isEmpty();
                signed.append(signed.length() == 0 ? "" : "&").append(field).append('=').append(p.get(field));
            }
            boolean signOk = complete && md5(signed + secret).equals(p.get("sign"));
            // a goods_num that isn't a number throws here: the exchange closes with no answer
            reply(ex, signOk ? "{\"status\":1,\"data\":" + data.apply(p) + "}" : "{\"status\":0}");
        });
    }

    private static void parse(String form, Map<String, String> p) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
    }

    private static String md5(String text) {
        return ByteString.encodeUtf8(text).md5().hex();
    }

    private static void reply(HttpExchange ex, String json) throws IOException {
        byte[] bytes = json.getBytes(UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
