package com.pelvavik.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad server, on 127.0.0.1 and a free port. Every plug-in request reaches one
 * address; the body tells them apart: "eventId" is an event, "collapseMsg" a collapse message,
 * anything else an ad request, answered with the layers given here. It keeps every body it got.
 */
public class AdServerStub {
    public final HttpServer server;
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    public final JSONArray layers = new JSONArray();
    public volatile boolean bidding;

    public AdServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String answer = answer(read(exchange.getRequestBody()));
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a layer of ads, each {codeId, title, price, bidFloor, type}. */
    public AdServerStub addLayer(JSONObject... ads) {
        JSONArray layer = new JSONArray();
        for (JSONObject ad : ads) {
            layer.put(ad);
        }
        layers.put(layer);
        return this;
    }

    public static JSONObject ad(String codeId, String title, double price, double bidFloor, int type) {
        try {
            return new JSONObject().put("codeId", codeId).put("title", title).put("price", price)
                    .put("bidFloor", bidFloor).put("type", type);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The "data" of each body received that holds the given field. */
    public List<JSONObject> received(String field) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject body : received) {
            JSONObject data = body.optJSONObject("data");
            if (data != null && data.has(field)) {
                found.add(data);
            }
        }
        return found;
    }

    String answer(String body) {
        try {
            JSONObject json = new JSONObject(body);
            received.add(json);
            JSONObject data = json.optJSONObject("data");
            JSONObject reply = new JSONObject().put("code", 0);
            if (data == null || data.has("eventId") || data.has("collapseMsg")) {
                return reply.toString();
            }
            return reply.put("bidding", bidding).put("layers", layers).toString();
        } catch (Exception e) {
            return "{\"code\":1,\"message\":\"bad request\"}";
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
