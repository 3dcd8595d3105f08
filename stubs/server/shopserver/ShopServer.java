package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the shop's server, which can't be had here: JDK only, on localhost:8765, where
 * Config points. It answers the app's two URLs: get_order lists the orders of the data file (tab
 * separated, a header line, the delivery person's id first) assigned to the posted id, read anew
 * for each request; update_firebase_token records the posted token against the posted mobile.
 * Start: java stubs/server/shopserver/ShopServer.java stubs/server/orders.tsv
 */
public class ShopServer {

    public static final int PORT = 8765;
    /** The last token recorded for each mobile. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Path data;
    private final HttpServer server;

    public ShopServer(Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/get_order", exchange -> answer(exchange, getOrder(form(exchange))));
        server.createContext("/update_firebase_token", exchange -> answer(exchange, updateToken(form(exchange))));
    }

    public static void main(String[] args) throws IOException {
        new ShopServer(Paths.get(args[0])).start();
        System.out.println("Shop server replacement on http://localhost:" + PORT + "/, orders from " + args[0]);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private String getOrder(Map<String, String> form) throws IOException {
        String id = form.getOrDefault("id", "");
        List<String> lines = Files.readAllLines(data, StandardCharsets.UTF_8);
        String[] keys = lines.get(0).split("\t");
        StringBuilder orders = new StringBuilder();
        int count = 0;
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t", -1);
            if (!values[0].equals(id)) {
                continue;
            }
            orders.append(count++ > 0 ? ",{" : "{");
            for (int i = 1; i < keys.length; i++) {
                orders.append(i > 1 ? "," : "").append(quote(keys[i])).append(':').append(quote(values[i]));
            }
            orders.append('}');
        }
        System.out.println("/get_order id=" + id + ": " + count + " orders");
        if (count == 0) {
            return "{\"success\":\"0\",\"message\":" + quote("No orders for id " + id) + "}";
        }
        return "{\"success\":\"1\",\"Orders_Details\":[" + orders + "]}";
    }

    private String updateToken(Map<String, String> form) {
        String mobile = form.getOrDefault("mobile", "");
        String token = form.getOrDefault("firebase_id", "");
        tokens.put(mobile, token);
        System.out.println("/update_firebase_token mobile=" + mobile + " token=" + token);
        return "{\"success\":\"1\"}";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return form;
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
