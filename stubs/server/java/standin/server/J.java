/*
 * Stand-in for the app's backend (test support, not app code): small JSON helpers shared by the
 * handlers. Every value the app reads is sent as a JSON string, as the app reads them with
 * getString and often parses them as numbers.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class J {
    private J() {
    }

    /** obj("k1", v1, "k2", v2, ...): strings, numbers and booleans become JSON strings. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static JsonObject put(JsonObject o, String k, Object v) {
        if (v == null) o.addProperty(k, "");
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else o.addProperty(k, String.valueOf(v));
        return o;
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = obj("status", "true");
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static JsonObject fail(String message) {
        return obj("status", "false", "Message", message);
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** {"outer":{"inner":[rows]}} */
    static JsonObject nest(String inner, Collection<? extends JsonElement> rows) {
        JsonObject o = new JsonObject();
        o.add(inner, arr(rows));
        return o;
    }

    /** A member as a string; "" when absent or null. */
    static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        return toInt(s(o, k), 0);
    }

    static boolean b(JsonObject o, String k) {
        String v = s(o, k);
        return v.equalsIgnoreCase("true") || v.equals("1");
    }

    static int toInt(String v, int dflt) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static double toDouble(String v, double dflt) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static List<String> strings(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        if (o != null && o.has(k) && o.get(k).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(k)) out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }
        return out;
    }

    static JsonArray strArr(Collection<String> items) {
        JsonArray a = new JsonArray();
        for (String s : items) a.add(new JsonPrimitive(s));
        return a;
    }

    static List<JsonObject> objs(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.has(k) && o.get(k).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(k)) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** "" and "0" mean "not chosen" in the app's requests. */
    static boolean chosen(String id) {
        return id != null && !id.trim().isEmpty() && !id.trim().equals("0") && !id.trim().equals("null");
    }

    static boolean containsCi(String hay, String needle) {
        return hay != null && needle != null && hay.toLowerCase().contains(needle.toLowerCase());
    }

    /** Splits "a, b,c," into trimmed non-empty parts. */
    static List<String> csv(String v) {
        List<String> out = new ArrayList<>();
        if (v == null) return out;
        for (String p : v.split(",")) {
            String t = p.trim();
            if (!t.isEmpty()) out.add(t);
        }
        return out;
    }
}
