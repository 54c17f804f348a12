// Part of the backend stand-in for the clinic backend (prod.clinicportal.example, prod.api.example,
// api.example, docprod.api.example/prod, prod.app.example, ...) and, later, the face-matching service.
// This file is the route table: one HttpHandler that finds the endpoint by host and path.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Routes implements HttpHandler {

    /** One endpoint: reads the request, works on the Store, returns the JSON to send (HTTP 200). */
    public interface Handler {
        JsonElement handle(Req q) throws Exception;
    }

    private final Map<String, Handler> table = new ConcurrentHashMap<>();

    /**
     * Registers a handler under one or more keys. A key is a normalised path with its version
     * ("v1/check-mobile"), which serves every host, or host + "/" + path
     * ("prod.app.example/v1/check-mobile"), which serves that host only and wins over the plain path.
     */
    public Routes on(Handler handler, String... keys) {
        for (String key : keys) {
            String k = normalise(key);
            if (table.putIfAbsent(k, handler) != null) throw new IllegalStateException("route registered twice: " + k);
        }
        return this;
    }

    /** Drops a leading and a trailing "/", collapses "//", and drops a first segment "prod". */
    public static String normalise(String path) {
        String p = path.trim().replaceAll("/+", "/");
        if (p.startsWith("/")) p = p.substring(1);
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        if (p.equals("prod")) return "";
        if (p.startsWith("prod/")) p = p.substring(5);
        return p;
    }

    @Override
    public void handle(HttpExchange x) throws IOException {
        try {
            Req q = Req.from(x);
            // the files the backend keeps (photos, reports) are served as they were sent, at the URLs it hands out
            if (q.path.matches("(uploads|photos)/[^/]+\\.jpg")) {
                JsonObject f = Store.get(q.path.startsWith("photos") ? Patients.PHOTOS : History.UPLOADS, q.path.replaceAll(".*/|\\.jpg$", ""));
                byte[] bytes = f == null ? new byte[0] : Base64.getDecoder().decode(Reply.str(f, "bytes"));
                x.sendResponseHeaders(f == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = x.getResponseBody()) {
                    out.write(bytes);
                }
                return;
            }
            Handler h = table.get(q.host + "/" + q.path);
            if (h == null) h = table.get(q.path);
            if (h == null) {
                System.err.println("stand-in: no route " + q.host + "/" + q.path);
                send(x, 404, Reply.of(0, "No route for " + q.host + "/" + q.path, JsonNull.INSTANCE));
                return;
            }
            if (Boolean.getBoolean("standin.log")) System.err.println("stand-in: " + q);
            send(x, 200, h.handle(q));
        } catch (Throwable e) {
            System.err.println("stand-in: failed " + x.getRequestURI());
            e.printStackTrace();
            send(x, 500, Reply.of(0, "Stand-in error: " + e, JsonNull.INSTANCE));
        } finally {
            x.close();
        }
    }

    private static void send(HttpExchange x, int status, JsonElement body) throws IOException {
        byte[] bytes = Reply.GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }
}
