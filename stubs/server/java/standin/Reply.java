// Part of the backend stand-in for the clinic backend (prod.clinicportal.example, prod.api.example,
// api.example, ...). This file builds the backend's reply envelope
// {"statuscode": int, "statusMessage": String, "data": ...} and small JSON values.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public final class Reply {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private Reply() {
    }

    /** The envelope; statuscode is always an integer. */
    public static JsonObject of(int statuscode, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("statuscode", statuscode);
        o.addProperty("statusMessage", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    /** statuscode 1 with data. */
    public static JsonObject ok(String message, JsonElement data) {
        return of(1, message, data);
    }

    /** statuscode 1 with data {"data": message}: the app's Volley code needs data to be an object. */
    public static JsonObject ok(String message) {
        return of(1, message, obj("data", message));
    }

    /** statuscode 0 with data {"data": message} (SignUpFragment shows data.data). */
    public static JsonObject fail(String message) {
        return fail(0, message);
    }

    public static JsonObject fail(int statuscode, String message) {
        return of(statuscode, message, obj("data", message));
    }

    /** A JSON object from key, value pairs; values may be String, Number, Boolean, JsonElement or null. */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) o.add((String) pairs[i], json(pairs[i + 1]));
        return o;
    }

    public static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    public static JsonElement json(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
    }

    /** A field of a record as a string ("" when absent or null), handy for replies that need non-null strings. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
