// Stand-in for the two outside services the code calls, on this machine's loopback (JDK HttpServer):
// the payment gateway (/gateway: an order gets a pay link made from it, or the code 1002 when a field
// is missing; it never says an order is paid) and the link SDK's attribution service (/link: keeps what
// a link click left for an app id and answers an install request with it).
// Tests start it in-process; alone: java -cp target/classes loopback.LoopbackServer [port]
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoopbackServer {
    // The port the manifest's settings name.
    public static final int PORT = 18080;

    private final HttpServer server;
    private final Map<String, String> clicks = new ConcurrentHashMap<>();

    private LoopbackServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/gateway/pay", exchange -> {
            Map<String, String> order = params(exchange);
            for (String field : new String[]{"partner_id", "app_id", "out_trade_no", "sign"}) {
                if (order.getOrDefault(field, "").isEmpty()) {
                    answer(exchange, "1002");
                    return;
                }
            }
            answer(exchange, "http://127.0.0.1:" + port + "/gateway/cashier?partner_id=" + order.get("partner_id")
                    + "&app_id=" + order.get("app_id") + "&out_trade_no=" + order.get("out_trade_no"));
        });
        server.createContext("/gateway/cashier", exchange ->
                answer(exchange, "<html><body>Order " + params(exchange).get("out_trade_no") + ": unpaid</body></html>"));
        server.createContext("/link/click", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> click = params(exchange);
            clicks.put(click.getOrDefault("app_id", ""), query == null ? "" : query);
            answer(exchange, "ok");
        });
        server.createContext("/link/install", exchange ->
                answer(exchange, clicks.getOrDefault(params(exchange).getOrDefault("app_id", ""), "")));
    }

    public static LoopbackServer start(int port) throws IOException {
        LoopbackServer loopback = new LoopbackServer(port);
        loopback.server.start();
        return loopback;
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> params(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("loopback stand-in on 127.0.0.1:" + port + " (/gateway, /link)");
    }
}
