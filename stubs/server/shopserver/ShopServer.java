// Stand-in for the shop's REST server (WebConfig.api), which can't be had here. It answers the app's four
// POST calls from a data file of staff and items (shop.tsv) and keeps each wristband's cart, in memory, as
// ShoppingCart/Update sends it. Start: java stubs/server/shopserver/ShopServer.java [port] [data file]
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

    private static final Pattern OBJECT = Pattern.compile("\\{([^{}]*)\\}");
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+))");

    /** user id -> {password, language} */
    private final Map<String, String[]> staff = new HashMap<>();
    /** barcode -> {Comp, ItemNum, CDesc, EDesc} */
    private final Map<String, String[]> items = new HashMap<>();
    /** wristband id -> its rows as Update sent them */
    private final Map<String, List<Map<String, String>>> carts = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/shop.tsv");
        start(port, data);
        System.out.println("Shop server stand-in on http://127.0.0.1:" + port + "/api");
    }

    public static HttpServer start(int port, Path data) throws IOException {
        ShopServer shop = new ShopServer();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] cells = line.split("\t");
            if (cells[0].equals("staff")) {
                shop.staff.put(cells[1], new String[]{cells[2], cells[3]});
            } else if (cells[0].equals("item")) {
                shop.items.put(cells[1], new String[]{cells[2], cells[3], cells[4], cells[5]});
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", shop::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        String reply;
        switch (exchange.getRequestURI().getPath()) {
            case "/api/Staff/Login": reply = login(query.get("userid"), query.get("password")); break;
            case "/api/Barcode/Get": reply = barcode(query.get("barcode")); break;
            case "/api/ShoppingCart/Get": reply = cart(query.get("wristBandId")); break;
            case "/api/ShoppingCart/Update": reply = update(query.get("shoppingCart")); break;
            default: reply = null;
        }
        byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String login(String userId, String password) {
        String[] member = staff.get(userId);
        return quote(member != null && member[0].equals(password) ? member[1] : "false");
    }

    private String barcode(String barcode) {
        String[] item = items.get(barcode);
        return item == null ? quote("null") : itemJson(item);
    }

    private String cart(String wristBandId) {
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> row : carts.getOrDefault(wristBandId, new ArrayList<>())) {
            String[] item = {row.get("Comp"), row.get("ItemNum"), "", ""};
            for (String[] known : items.values()) {
                if (known[0].equals(item[0]) && known[1].equals(item[1])) {
                    item = known;
                }
            }
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"Comp\":").append(quote(row.get("Comp")))
                    .append(",\"WristBandId\":").append(quote(wristBandId))
                    .append(",\"ItemNum\":").append(quote(row.get("ItemNum")))
                    .append(",\"sequenceNo\":").append(row.get("SequenceNo"))
                    .append(",\"quantity\":").append(row.get("Quantity"))
                    .append(",\"Item\":").append(itemJson(item)).append("}");
        }
        return json.append("]").toString();
    }

    /** The rows replace their wristband's cart; an empty array names no wristband and changes nothing. */
    private String update(String shoppingCart) {
        Map<String, List<Map<String, String>>> updated = new HashMap<>();
        Matcher object = OBJECT.matcher(shoppingCart);
        while (object.find()) {
            Map<String, String> row = new LinkedHashMap<>();
            Matcher field = FIELD.matcher(object.group(1));
            while (field.find()) {
                row.put(field.group(1), field.group(2) != null ? field.group(2).replaceAll("\\\\(.)", "$1") : field.group(3));
            }
            updated.computeIfAbsent(row.get("WristBandId"), id -> new ArrayList<>()).add(row);
        }
        carts.putAll(updated);
        return quote("true");
    }

    private static String itemJson(String[] item) {
        return "{\"Comp\":" + quote(item[0]) + ",\"ItemNum\":" + quote(item[1])
                + ",\"CDesc\":" + quote(item[2]) + ",\"EDesc\":" + quote(item[3]) + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
