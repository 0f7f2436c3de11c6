// Stand-in for the app's backend server and its store details page, which cannot be had here.
// It serves, on this machine, what stubs/data/backend.json holds: name replacements, the match
// and coupon lists with each user's purchased ids, purchases (kept per user while it runs), the
// new-data ids and the store page with its version. Purchase verification always refuses, since
// the billing stand-in is unpaid.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {
    /** The served data; a change shows in the next answer. */
    public final JSONObject data;
    private final HttpServer server;

    private BackendServer(JSONObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/language", exchange -> answer(exchange, this::language));
        server.createContext("/api/data", exchange -> answer(exchange, () -> list(form(exchange))));
        server.createContext("/api/purchase", exchange -> answer(exchange, () -> purchase(form(exchange))));
        server.createContext("/api/verify", exchange -> answer(exchange, () -> "{\"code\":\"403\"}"));
        server.createContext("/api/new-data", exchange -> answer(exchange, this::newData));
        server.createContext("/store/apps/details", exchange -> answer(exchange, this::storePage));
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend.json")) {
            return new BackendServer(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)), port);
        } catch (JSONException e) {
            throw new IOException("stubs/data/backend.json cannot be read", e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String language() throws JSONException {
        JSONArray replacements = new JSONArray();
        JSONArray words = data.getJSONArray("replacements");
        for (int i = 0; i < words.length(); i++) {
            JSONObject word = words.getJSONObject(i);
            replacements.put(new JSONObject().put("resp_search", word.getString("tr")).put("resp_replace", word.getString("en"))
                    .put("priority", word.getInt("priority")));
        }
        return new JSONObject().put("code", "200").put("msg", replacements).toString();
    }

    /** data=match or data=coupon, with the asking user's purchased ids. */
    private synchronized String list(Map<String, String> form) throws JSONException {
        boolean coupons = "coupon".equals(form.get("data"));
        String kind = coupons ? "coupon" : "match";
        JSONArray purchased = new JSONArray();
        JSONArray ids = purchasesOf(form.get("username")).optJSONArray(kind);
        for (int i = 0; ids != null && i < ids.length(); i++) {
            purchased.put(new JSONObject().put(coupons ? "couponID" : "matchID", ids.getString(i)));
        }
        return new JSONObject().put("data", data.getJSONArray(coupons ? "coupons" : "matches"))
                .put(coupons ? "purchasedCoupon" : "purchasedMatch", purchased).toString();
    }

    private synchronized String purchase(Map<String, String> form) throws JSONException {
        boolean coupon = "1".equals(form.get("isCoupon"));
        String id = form.get("matchID");
        JSONArray items = data.getJSONArray(coupon ? "coupons" : "matches");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString(coupon ? "couponID" : "matchID").equals(id)) {
                JSONObject user = purchasesOf(form.get("username"));
                if (!user.has(coupon ? "coupon" : "match")) user.put(coupon ? "coupon" : "match", new JSONArray());
                user.getJSONArray(coupon ? "coupon" : "match").put(id);
                return "{\"code\":\"200\"}";
            }
        }
        return "{\"code\":\"404\"}";
    }

    private JSONObject purchasesOf(String username) throws JSONException {
        JSONObject purchases = data.getJSONObject("purchases");
        if (!purchases.has(username)) purchases.put(username, new JSONObject());
        return purchases.getJSONObject(username);
    }

    /** data1: the listed match ids; data2: every coupon's sub-match ids with isPlayable. */
    private synchronized String newData() throws JSONException {
        JSONArray data1 = new JSONArray(), data2 = new JSONArray();
        JSONArray matches = data.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            data1.put(new JSONObject().put("id", matches.getJSONObject(i).getString("matchID")));
        }
        JSONArray coupons = data.getJSONArray("coupons");
        for (int i = 0; i < coupons.length(); i++) {
            JSONArray subMatches = coupons.getJSONObject(i).getJSONArray("coupons");
            for (int k = 0; k < subMatches.length(); k++) {
                JSONObject match = subMatches.getJSONObject(k);
                data2.put(new JSONObject().put("id", match.getString("matchID")).put("isPlayable", String.valueOf(match.getBoolean("playable"))));
            }
        }
        return new JSONObject().put("data1", data1).put("data2", data2).toString();
    }

    /** The details page: the version is the eighth of its ".IQ1z0d .htlgb" fields. */
    private synchronized String storePage() throws JSONException {
        String[] fields = {"Updated", "Size", "Installs", "Current Version", "Requires Android", "Content Rating", "Offered By", "Version"};
        StringBuilder page = new StringBuilder("<html><body><div class=\"IQ1z0d\">");
        for (int i = 0; i < fields.length; i++) {
            String value = i == 7 ? data.getString("storeVersion") : fields[i];
            page.append("<span class=\"htlgb\">").append(value).append("</span>");
        }
        return page.append("</div></body></html>").toString();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private interface Body {
        String make() throws JSONException, IOException;
    }

    private static void answer(HttpExchange exchange, Body body) throws IOException {
        byte[] bytes;
        int status = 200;
        try {
            bytes = body.make().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            status = 500;
            bytes = e.getMessage().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
