/*
 * Stand-in for the app's backend (test support, not app code): one parsed request. Parameters
 * come from the query string and from the body, which may be a hand-built form string (not
 * URL-encoded, with raw spaces, colons and '+'), a URL-encoded form, multipart/form-data or a
 * JSON object. Names are matched case-insensitively because the app sends both DeviceId and
 * deviceid, LanguageId and languageId, PageNo and pageNo.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Req {
    /** One multipart part (text or file). */
    static final class Part {
        final String name;
        final String fileName; // null for a text part
        final String contentType;
        final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        String text() {
            return decodeBytes(data);
        }
    }

    /** Keys whose raw '+' is a real plus sign (an ISD code or phone number), not a space. */
    private static final Set<String> RAW_PLUS = new HashSet<>(Arrays.asList(
            "countrycode", "mobilenumber", "contactno", "phone", "mobileno", "isdcode"));

    final String method;
    final String path;
    final String base;
    final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final List<Part> parts = new ArrayList<>();
    String body = "";
    boolean json;

    Req(String method, String path, String base) {
        this.method = method;
        this.path = path;
        this.base = base;
    }

    String get(String name) {
        String v = p.get(name);
        return v == null ? "" : v;
    }

    /** The first non-empty of several parameter names. */
    String any(String... names) {
        for (String n : names) {
            String v = get(n).trim();
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    String device() {
        return any("DeviceId", "Deviceid");
    }

    int num(String name, int dflt) {
        return J.toInt(get(name), dflt);
    }

    List<Part> files(String name) {
        List<Part> out = new ArrayList<>();
        for (Part pt : parts) if (pt.fileName != null && pt.name.equalsIgnoreCase(name)) out.add(pt);
        return out;
    }

    List<String> texts(String name) {
        List<String> out = new ArrayList<>();
        for (Part pt : parts) if (pt.fileName == null && pt.name.equalsIgnoreCase(name)) out.add(pt.text());
        return out;
    }

    // ---------------------------------------------------------------- parsing

    void parseQuery(String rawQuery) {
        if (rawQuery != null && !rawQuery.isEmpty()) parseForm(rawQuery, true);
    }

    void parseBody(byte[] raw, String contentType) {
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (ct.startsWith("multipart/")) {
            parseMultipart(raw, contentType);
            body = "[multipart " + parts.size() + " parts]";
            return;
        }
        body = decodeBytes(raw);
        String t = body.trim();
        if (t.startsWith("{")) {
            try {
                JsonObject o = JsonParser.parseString(t).getAsJsonObject();
                json = true;
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    p.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
                return;
            } catch (RuntimeException notJson) {
                // fall through: treat as a form body
            }
        }
        parseForm(body, false);
    }

    private void parseForm(String s, boolean fromQuery) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            k = unescape(k, true);
            boolean plusIsSpace = !RAW_PLUS.contains(k.toLowerCase(Locale.ROOT));
            v = unescape(v, plusIsSpace);
            if (!p.containsKey(k) || !fromQuery) p.put(k, v);
        }
    }

    /** Lenient %XX decoding: a '%' not followed by two hex digits stays as it is. */
    static String unescape(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()
                    && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                out.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                int cp = s.codePointAt(i);
                byte[] b = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
                i += Character.charCount(cp) - 1;
            }
        }
        return decodeBytes(out.toByteArray());
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }

    /** UTF-8 when valid, otherwise ISO-8859-1 (HttpClient's default form charset). */
    static String decodeBytes(byte[] b) {
        try {
            return StandardCharsets.UTF_8.newDecoder()
                    .onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(b)).toString();
        } catch (CharacterCodingException e) {
            return new String(b, StandardCharsets.ISO_8859_1);
        }
    }

    private void parseMultipart(byte[] raw, String contentType) {
        String boundary = null;
        for (String seg : contentType.split(";")) {
            String t = seg.trim();
            if (t.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = t.substring(9).trim();
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1)
                    boundary = boundary.substring(1, boundary.length() - 1);
            }
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break; // closing delimiter
            if (start + 1 < raw.length && raw[start] == '\r' && raw[start + 1] == '\n') start += 2;
            else if (start < raw.length && raw[start] == '\n') start += 1;
            int next = indexOf(raw, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && raw[end - 2] == '\r' && raw[end - 1] == '\n') end -= 2;
            else if (end >= 1 && raw[end - 1] == '\n') end -= 1;
            addPart(Arrays.copyOfRange(raw, start, Math.max(start, end)));
            pos = next;
        }
        for (Part pt : parts) if (pt.fileName == null && !p.containsKey(pt.name)) p.put(pt.name, pt.text());
    }

    private void addPart(byte[] part) {
        int sep = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        int bodyStart = sep + 4;
        if (sep < 0) {
            sep = indexOf(part, "\n\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            bodyStart = sep + 2;
        }
        if (sep < 0) return;
        String headers = new String(part, 0, sep, StandardCharsets.UTF_8);
        String name = null, fileName = null, ctype = "";
        for (String line : headers.split("\r?\n")) {
            String lower = line.toLowerCase(Locale.ROOT);
            if (lower.startsWith("content-disposition:")) {
                name = attr(line, "name");
                fileName = attr(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                ctype = line.substring(13).trim();
            }
        }
        if (name == null) return;
        parts.add(new Part(name, fileName, ctype, Arrays.copyOfRange(part, bodyStart, part.length)));
    }

    private static String attr(String header, String key) {
        for (String seg : header.split(";")) {
            String t = seg.trim();
            if (t.toLowerCase(Locale.ROOT).startsWith(key + "=")) {
                String v = t.substring(key.length() + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
