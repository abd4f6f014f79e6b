// Plain stand-in for the IR-code cloud that YkanIRInterfaceImpl asks over HTTP, which can't be had
// here: a small server on 127.0.0.1 that a test or the host example starts, answering from the
// data it is given as the cloud would hold it. Its data is a JSON object:
//   appInfo  the app's Gizwits app and products ({giz_appid, giz_app_secret, giz_product_key,
//            giz_product_secret, giz_product_type} each), answered to /init as they are
//   types    the device types {tid, name}, answered to /types
//   brands   the brands {bid, tid, name, common}; /brands?tid= answers those of the type
//   remotes  the remotes {rid, tid, bid, name, rmodel, beRmodel, zip, version, rcCommand};
//            /remotes?bid=&tid= answers those of the brand and type, /remote?rid= the one remote
// A remote it doesn't hold or an unknown request is answered 404 with {code, msg}.
package com.calvirio.ircloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class IrCodeCloud {

    private final HttpServer server;
    private final JSONObject data;

    /** Starts the cloud with the data on a free port of 127.0.0.1. */
    public IrCodeCloud(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** Starts the cloud with the data of a JSON file; its address is the returned URL. */
    public static IrCodeCloud start(String dataFile) throws Exception {
        return new IrCodeCloud(new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
    }

    /** The cloud's address, for the app's "yk_url" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        int status = 200;
        Object body;
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/init":
                    body = data.getJSONArray("appInfo");
                    break;
                case "/types":
                    body = new JSONObject().put("rs", data.getJSONArray("types"));
                    break;
                case "/brands":
                    body = new JSONObject().put("rs", select("brands", query, "tid"));
                    break;
                case "/remotes":
                    body = new JSONObject().put("rs", select("remotes", query, "bid", "tid"));
                    break;
                case "/remote":
                    JSONArray remotes = select("remotes", query, "rid");
                    if (remotes.length() > 0) {
                        body = remotes.get(0);
                        break;
                    }
                default:
                    status = 404;
                    body = new JSONObject().put("code", "404").put("msg", "nothing at " + exchange.getRequestURI());
            }
        } catch (JSONException e) {
            status = 500;
            body = "{\"code\":\"500\",\"msg\":" + JSONObject.quote(e.toString()) + "}";
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The entries of the list whose fields equal the query's values for those fields. */
    private JSONArray select(String list, Map<String, String> query, String... fields) throws JSONException {
        JSONArray all = data.getJSONArray(list);
        JSONArray selected = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject entry = all.getJSONObject(i);
            boolean matches = true;
            for (String field : fields) {
                matches &= entry.optString(field).equals(query.get(field));
            }
            if (matches) {
                selected.put(entry);
            }
        }
        return selected;
    }
}
