/*
 * Stand-in for the app's backend (test support, not app code): the in-memory store. It is seeded
 * from one plain data file (stubs/server/seed.json, or the path in the system property
 * "standin.seed") and then changed only by the requests the handlers serve. Public accessors let
 * tests look inside: login codes, likes, comments, shortlists, businesses, uploads, payments.
 * The "paid" state of a business comes only from the seed's "PaidUntil" of a business; no request,
 * parameter or method of the server sets it (a test that needs a paid business builds its own seed).
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class Store {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    final JsonObject settings;
    /** language id -> caption key -> text. */
    final Map<String, Map<String, String>> captions = new LinkedHashMap<>();
    /** entity (news or comment) id -> device id -> 1 (up) or 0 (down). */
    final Map<String, Map<String, Integer>> votes = new HashMap<>();
    /** device id -> followed tag ids. */
    final Map<String, Set<String>> follows = new HashMap<>();
    /** device id -> shortlisted business ids. */
    final Map<String, Set<String>> shortlists = new HashMap<>();
    /** mobile number -> current verification code. */
    private final Map<String, String> codes = new HashMap<>();
    /** request path ("/Uploaded_Images/...") -> bytes exactly as uploaded. */
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** business id -> subscription end date ("yyyy-MM-dd HH:mm:ss"). */
    private final Map<String, String> paidUntil = new HashMap<>();
    private final Set<String> seededImages = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 100000;

    Store(JsonObject seed) {
        settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement r : e.getValue().getAsJsonArray()) if (r.isJsonObject()) rows.add(r.getAsJsonObject().deepCopy());
            tables.put(e.getKey(), rows);
        }
        if (seed.has("captions")) {
            for (Map.Entry<String, JsonElement> lang : seed.getAsJsonObject("captions").entrySet()) {
                Map<String, String> m = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> c : lang.getValue().getAsJsonObject().entrySet())
                    m.put(c.getKey(), c.getValue().getAsString());
                captions.put(lang.getKey(), m);
            }
        }
        readSets(seed, "follows", follows);
        readSets(seed, "shortlists", shortlists);
        collectImages(seed);
        for (JsonObject b : t("businesses")) {
            if (!J.s(b, "PaidUntil").isEmpty()) paidUntil.put(J.s(b, "BusinessId"), J.s(b, "PaidUntil"));
            b.remove("PaidUntil");
        }
    }

    /** Loads the seed from the system property "standin.seed" or stubs/server/seed.json. */
    public static Store load() throws IOException {
        String prop = System.getProperty("standin.seed");
        Path path = Paths.get(prop != null && !prop.isEmpty() ? prop : "stubs/server/seed.json");
        if (!Files.exists(path) && prop == null) {
            // Also works when started from stubs/server or the repository's parent directory.
            for (String alt : new String[]{"seed.json", "main/stubs/server/seed.json"}) {
                if (Files.exists(Paths.get(alt))) {
                    path = Paths.get(alt);
                    break;
                }
            }
        }
        return fromJson(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
    }

    public static Store fromJson(String seedJson) {
        return new Store(JsonParser.parseString(seedJson).getAsJsonObject());
    }

    private static void readSets(JsonObject seed, String key, Map<String, Set<String>> into) {
        if (!seed.has(key) || !seed.get(key).isJsonObject()) return;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject(key).entrySet()) {
            Set<String> s = new LinkedHashSet<>();
            for (JsonElement v : e.getValue().getAsJsonArray()) s.add(v.getAsString());
            into.put(e.getKey(), s);
        }
    }

    private void collectImages(JsonElement e) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) collectImages(m.getValue());
        else if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) collectImages(x);
        else if (e.isJsonPrimitive()) {
            String v = e.getAsString();
            String lower = v.toLowerCase(Locale.ROOT);
            if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
                String name = v.substring(v.lastIndexOf('/') + 1);
                seededImages.add(name);
                seededImages.add(name.replace("Thumb", "Mid"));
                seededImages.add(name.replace("Thumb", "Org"));
            }
        }
    }

    // ------------------------------------------------------------------ generic access

    /** A table by its seed key (created empty when absent). Live list: handlers change it. */
    List<JsonObject> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonObject find(String table, String key, String value) {
        if (value == null) return null;
        for (JsonObject r : t(table)) if (J.s(r, key).equals(value)) return r;
        return null;
    }

    List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : t(table)) if (J.s(r, key).equals(value)) out.add(r);
        return out;
    }

    synchronized String newId() {
        return String.valueOf(++nextId);
    }

    String setting(String key, String dflt) {
        String v = J.s(settings, key);
        return v.isEmpty() ? dflt : v;
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** The news/comment timestamp form the app parses ("yyyy-MM-dd HH:mm:ss.SSSS"). */
    static String stamp() {
        return now("yyyy-MM-dd HH:mm:ss.SSS") + "0";
    }

    // ------------------------------------------------------------------ profiles and login codes

    JsonObject profileByDevice(String deviceId) {
        if (!J.chosen(deviceId)) return null;
        return find("profiles", "DeviceId", deviceId);
    }

    JsonObject profileById(String profileId) {
        return find("profiles", "ProfileId", profileId);
    }

    static String digits(String mobile) {
        return mobile == null ? "" : mobile.replaceAll("[^0-9]", "");
    }

    public synchronized JsonObject profileByMobile(String mobile) {
        String d = digits(mobile);
        if (d.isEmpty()) return null;
        for (JsonObject p : t("profiles")) {
            String m = digits(J.s(p, "MobileNo"));
            if (!m.isEmpty() && (m.equals(d) || m.endsWith(d) && d.length() >= 10 || d.endsWith(m) && m.length() >= 10)) return p;
        }
        return null;
    }

    /** Makes a fresh 4-digit code for the number; only this code verifies afterwards. */
    String issueCode(String mobile) {
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        codes.put(digits(mobile), code);
        return code;
    }

    /** The verification code currently valid for a mobile number (null if none was issued). */
    public synchronized String codeFor(String mobile) {
        return codes.get(digits(mobile));
    }

    /** The code currently valid for the mobile number behind a DeviceId (null if none). */
    public synchronized String codeForDevice(String deviceId) {
        JsonObject p = profileByDevice(deviceId);
        return p == null ? null : codes.get(digits(J.s(p, "MobileNo")));
    }

    /** The DeviceId the server issued for a mobile number (null if unknown). */
    public synchronized String deviceIdFor(String mobile) {
        JsonObject p = profileByMobile(mobile);
        return p == null ? null : J.s(p, "DeviceId");
    }

    public synchronized JsonObject profile(String deviceId) {
        return profileByDevice(deviceId);
    }

    // ------------------------------------------------------------------ news

    public synchronized JsonObject news(String newsId) {
        return find("news", "NewsId", newsId);
    }

    public synchronized int likes(String entityId) {
        return votes(entityId, 1);
    }

    public synchronized int dislikes(String entityId) {
        return votes(entityId, 0);
    }

    private int votes(String entityId, int kind) {
        int n = 0;
        for (int v : votes.getOrDefault(entityId, Collections.emptyMap()).values()) if (v == kind) n++;
        return n;
    }

    /** Sets one device's vote on a news item or comment; a repeat of the same vote is a no-op. */
    void vote(String entityId, String deviceId, int kind) {
        votes.computeIfAbsent(entityId, k -> new LinkedHashMap<>()).put(deviceId, kind);
    }

    public synchronized List<JsonObject> commentsOf(String newsId) {
        return where("comments", "NewsId", newsId);
    }

    /** Live set used by the handlers. */
    Set<String> follows(String deviceId) {
        return follows.computeIfAbsent(deviceId == null ? "" : deviceId, k -> new LinkedHashSet<>());
    }

    /** Tag ids (sections, topics, writers, own tags) a device follows. */
    public synchronized Set<String> followedTagIds(String deviceId) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(follows(deviceId)));
    }

    // ------------------------------------------------------------------ businesses

    public synchronized JsonObject business(String businessId) {
        return find("businesses", "BusinessId", businessId);
    }

    public synchronized List<JsonObject> businesses() {
        return Collections.unmodifiableList(new ArrayList<>(t("businesses")));
    }

    /** Live set used by the handlers. */
    Set<String> shortlist(String deviceId) {
        return shortlists.computeIfAbsent(deviceId == null ? "" : deviceId, k -> new LinkedHashSet<>());
    }

    /** Business ids a device has shortlisted. */
    public synchronized Set<String> shortlistOf(String deviceId) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(shortlist(deviceId)));
    }

    public synchronized boolean isPaid(String businessId) {
        return paidUntil.containsKey(businessId);
    }

    /** Subscription end date of a paid business, or "" when unpaid. */
    public synchronized String paidUntil(String businessId) {
        return paidUntil.getOrDefault(businessId, "");
    }

    /** Manual payment reports (bank deposit, cheque/DD, Paytm) as received. */
    public synchronized List<JsonObject> paymentReports() {
        return Collections.unmodifiableList(new ArrayList<>(t("paymentReports")));
    }

    /** Online payment attempts made through the payment page (all end unpaid). */
    public synchronized List<JsonObject> paymentAttempts() {
        return Collections.unmodifiableList(new ArrayList<>(t("paymentAttempts")));
    }

    // ------------------------------------------------------------------ other tables for tests

    /** Read-only view of any table: news, comments, profiles, businesses, reviews, classifieds,
     *  bloggers, writerProfiles, submissions, polls, callRequests, contactMessages, newsletter, ... */
    public synchronized List<JsonObject> table(String name) {
        return Collections.unmodifiableList(new ArrayList<>(t(name)));
    }

    public synchronized JsonObject poll(String pollId) {
        return find("polls", "PollId", pollId);
    }

    // ------------------------------------------------------------------ images

    void putUpload(String path, byte[] data) {
        uploads.put(normalize(path), data);
    }

    /** An uploaded file by request path (e.g. "/Uploaded_Images/Business_Images/7/a.jpeg"). */
    public synchronized byte[] upload(String path) {
        return uploads.get(normalize(path));
    }

    public synchronized Set<String> uploadPaths() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(uploads.keySet()));
    }

    boolean isSeededImage(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        return seededImages.contains(name);
    }

    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        return p.startsWith("/") ? p : "/" + p;
    }
}
