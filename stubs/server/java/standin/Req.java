// Part of the backend stand-in for the clinic backend (prod.clinicportal.example, prod.api.example,
// api.example, ...) and, later, the face-matching service. This file is one request with its
// parameters merged from the query, a JSON body, a form body (lenient, as Volley sends it),
// a multipart body (text parts and files) or an empty body: the app sends all of these.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Req {
    /** A file part of a multipart body. */
    public static final class Part {
        public final String name, filename, type;
        public final byte[] bytes;

        Part(String name, String filename, String type, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    public final String method, host, path, contentType;
    public final byte[] body;
    /** The JSON body when it is not an object (an array, a string...), else null. */
    public final JsonElement jsonBody;
    private final Map<String, JsonElement> params = new LinkedHashMap<>();
    private final Map<String, Part> files = new LinkedHashMap<>();

    /**
     * host without port, lower case; path as the route table keys it (see Routes.normalise); query
     * is the raw query string or null.
     */
    public Req(String method, String host, String path, String query, String contentType, byte[] body) {
        this.method = method;
        this.host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        this.path = Routes.normalise(path);
        this.contentType = contentType == null ? "" : contentType;
        this.body = body;
        if (query != null) form(query);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonElement json = null;
        Matcher boundary = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(this.contentType);
        if (this.contentType.toLowerCase(Locale.ROOT).startsWith("multipart/") && boundary.find()) {
            multipart(body, boundary.group(1));
        } else if (text.startsWith("{") || text.startsWith("[") || text.startsWith("\"")) {
            try {
                json = Reply.GSON.fromJson(text, JsonElement.class);
            } catch (JsonParseException e) {
                form(text);
            }
            if (json != null && json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) params.put(e.getKey(), e.getValue());
                json = null;
            }
        } else if (!text.isEmpty()) {
            form(text);
        }
        this.jsonBody = json;
    }

    static Req from(HttpExchange x) throws IOException {
        return new Req(x.getRequestMethod(), x.getRequestHeaders().getFirst("Host"), x.getRequestURI().getPath(),
                x.getRequestURI().getRawQuery(), x.getRequestHeaders().getFirst("Content-Type"), x.getRequestBody().readAllBytes());
    }

    /** The first of these parameters that has a non-empty value, trimmed; null if none has. */
    public String str(String... keys) {
        for (String key : keys) {
            JsonElement e = params.get(key);
            if (e == null || e.isJsonNull()) continue;
            String s = (e.isJsonPrimitive() ? e.getAsString() : e.toString()).trim();
            if (!s.isEmpty()) return s;
        }
        return null;
    }

    /** A parameter as sent (nested JSON objects and arrays are kept as they are), or null. */
    public JsonElement json(String key) {
        return params.get(key);
    }

    /** The first of these file parts that was sent, or null. */
    public Part part(String... names) {
        for (String name : names) {
            if (files.containsKey(name)) return files.get(name);
        }
        return null;
    }

    /** The bytes of the first of these file parts that was sent, or null. */
    public byte[] file(String... names) {
        Part p = part(names);
        return p == null ? null : p.bytes;
    }

    public Map<String, JsonElement> params() {
        return params;
    }

    public Map<String, Part> files() {
        return files;
    }

    /** All parameters as one JSON object (a copy), e.g. to store a record as sent. */
    public JsonObject paramsObject() {
        JsonObject o = new JsonObject();
        params.forEach((k, v) -> o.add(k, v.deepCopy()));
        return o;
    }

    @Override
    public String toString() {
        return method + " " + host + "/" + path + " " + params.keySet() + (files.isEmpty() ? "" : " files " + files.keySet());
    }

    /** a=1&b=2, lenient: a trailing "&", an empty key, a key without "=" and bad escapes are all fine. */
    private void form(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), new JsonPrimitive(decode(v)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    private void multipart(byte[] b, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(b, delimiter, 0);
        while (at >= 0) {
            int after = at + delimiter.length;
            if (after >= b.length || b[after] == '-') return;  // "--boundary--" closes the body
            int lineEnd = indexOf(b, "\r\n".getBytes(StandardCharsets.ISO_8859_1), after);
            if (lineEnd < 0) return;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), lineEnd);
            int end = indexOf(b, next, lineEnd);
            if (headEnd < 0 || end < 0 || headEnd > end) return;
            String head = new String(b, lineEnd + 2, Math.max(0, headEnd - lineEnd - 2), StandardCharsets.UTF_8);
            part(head, Arrays.copyOfRange(b, headEnd + 4, end));
            at = end + 2;
        }
    }

    private void part(String head, byte[] content) {
        String disposition = head.lines().filter(l -> l.toLowerCase(Locale.ROOT).startsWith("content-disposition:")).findFirst().orElse("");
        Matcher name = NAME.matcher(disposition.substring(disposition.indexOf(':') + 1)), filename = FILENAME.matcher(disposition), type = TYPE.matcher(head);
        String n = name.find() ? name.group(1) : "", t = type.find() ? type.group(1) : "";
        if (filename.find()) {
            files.put(n, new Part(n, filename.group(1), t, content));
            return;
        }
        String value = new String(content, StandardCharsets.UTF_8);
        if (t.contains("json") && value.trim().startsWith("\"")) value = Reply.GSON.fromJson(value, String.class);  // a Gson-encoded @Part String
        params.put(n, new JsonPrimitive(value));
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
