/*
 * Stand-in for the app's backend (test support, not app code). The real backend can't be had, so
 * this small HTTP server (JDK com.sun.net.httpserver + Gson) answers the requests the app's own
 * code makes, computing every reply from the request and an in-memory Store seeded from
 * stubs/server/seed.json. It binds 127.0.0.1 only.
 *
 * Routing (one server, one address; the app's URL constants are pointed at it by tests/start):
 *   POST /CallForDataOperations              form "Action=..." (raw or URL-encoded), multipart, or JSON
 *   POST /CallForDataOperations<Method>      the app glues the method name on with no slash
 *   POST /GMAppService.asmx/<Method>         same methods as the glued form
 *   POST /mobilewebservice.asmx/<Method>     Volley JSON bodies (two form callers)
 *   GET  images under /img/news/, /Uploaded_Images/, /Profile_Images/, /images/ ...
 *   GET  /CCARedirectMobile.aspx             the online payment page (a billing stand-in; always ends unpaid)
 *   GET  /maps/api/place/autocomplete/json   place suggestions from the seeded place names
 *   GET  /newsdetails, /live, /B/<code>, /bizdetails/<id>, /CallForDataOperations?PageName=terms
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** One endpoint: returns a JsonElement (sent as JSON) or a Raw reply. */
    interface H {
        Object handle(Req r);
    }

    /** A non-JSON reply (HTML page, image). */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw html(String html) {
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The three families of names the app posts to. Lookups ignore case. */
    static final class Routes {
        /** Base A: POST BASE_URL with Action=... */
        final Map<String, H> actions = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        /** Base B/C: BASE_URL + Method (no slash) and GMAppService.asmx/Method. */
        final Map<String, H> glued = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        /** Base D: mobilewebservice.asmx/Method. */
        final Map<String, H> asmx = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Routes routes = new Routes();
    private final Pages pages;
    private final String base;

    private StandInServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
        this.base = "http://127.0.0.1:" + http.getAddress().getPort();
        NewsApi.register(routes, store);
        AccountApi.register(routes, store);
        BusinessApi.register(routes, store);
        ExtraApi.register(routes, store);
        this.pages = new Pages(store);
        http.createContext("/", this::serve);
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the store loaded from the seed file. */
    public static StandInServer start(int port) throws IOException {
        return start(port, Store.load());
    }

    public static StandInServer start(int port, Store store) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        StandInServer s = new StandInServer(http, pool, store);
        http.start();
        return s;
    }

    /** e.g. "http://127.0.0.1:43123" */
    public String base() {
        return base;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] a) throws Exception {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 0;
        StandInServer s = start(port);
        System.out.println(s.base());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ dispatch

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            Req r = new Req(method, Store.normalize(Req.unescape(path, false)), base);
            r.parseQuery(ex.getRequestURI().getRawQuery());
            if (method.equalsIgnoreCase("POST") || method.equalsIgnoreCase("PUT")) {
                r.parseBody(readAll(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"));
            }
            Object reply;
            synchronized (store) {
                reply = route(r);
            }
            send(ex, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, new Raw(500, "application/json; charset=utf-8",
                    J.fail("server error: " + e).toString().getBytes(StandardCharsets.UTF_8)));
        } finally {
            ex.close();
        }
    }

    private Object route(Req r) {
        String path = r.path;
        final String a = "/CallForDataOperations";
        if (path.equals(a) || path.equals(a + "/")) {
            String action = r.get("Action");
            if (action.isEmpty()) {
                if (!r.get("PageName").isEmpty()) return pages.infoPage(r);
                return notFound("no Action in request");
            }
            return call(routes.actions, action, r);
        }
        if (path.startsWith(a)) return call(routes.glued, path.substring(a.length()).replace("/", ""), r);
        if (path.startsWith("/GMAppService.asmx/")) return call(routes.glued, tail(path), r);
        if (path.startsWith("/mobilewebservice.asmx/")) return call(routes.asmx, tail(path), r);
        Object page = pages.get(r);
        return page != null ? page : notFound("no such path " + path);
    }

    private static String tail(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static Object call(Map<String, H> table, String name, Req r) {
        H h = table.get(name);
        if (h == null) return notFound("unknown method or action '" + name + "'");
        return h.handle(r);
    }

    private static Raw notFound(String why) {
        return new Raw(404, "application/json; charset=utf-8", J.fail(why).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, Object reply) throws IOException {
        Raw raw;
        if (reply instanceof Raw) raw = (Raw) reply;
        else if (reply instanceof JsonElement)
            raw = new Raw(200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        else raw = new Raw(200, "application/json; charset=utf-8", new JsonObject().toString().getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.sendResponseHeaders(raw.status, -1);
            return;
        }
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        if (raw.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(raw.body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
