/*
 * Stand-in for the app's backend (test support, not app code): everything fetched with GET.
 * Images (uploaded ones byte for byte, seeded ones as a small generated PNG placeholder), the
 * online payment page (a billing stand-in that always ends unpaid: it takes no payment and has no
 * way to mark a listing paid), place suggestions for the map screens, and plain HTML pages for a
 * news item, the live-updates link, a business share link and the terms page.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Pages {
    private final Store st;

    Pages(Store st) {
        this.st = st;
    }

    /** A GET (or form POST) outside the API bases; null when nothing is there. */
    Object get(Req r) {
        String path = r.path;
        if (path.equalsIgnoreCase("/CCARedirectMobile.aspx")) return paymentPage(r);
        if (path.equalsIgnoreCase("/CCAResponseMobile.aspx")) return paymentResult(r);
        if (path.equals("/maps/api/place/autocomplete/json")) return places(r);
        if (path.equals("/maps/api/place/details/json")) return placeDetails(r);
        if (path.equals("/newsdetails")) return newsPage(r);
        if (path.equals("/live")) return livePage(r);
        if (path.startsWith("/B/")) return businessPage(st.find("businesses", "BusinessSerialNumber", path.substring(3)));
        if (path.startsWith("/bizdetails/")) return businessPage(st.business(path.substring(12)));
        return image(path);
    }

    // ------------------------------------------------------------------ images

    private Object image(String path) {
        byte[] up = st.upload(path);
        if (up != null) return new StandInServer.Raw(200, contentType(path, up), up);
        String lower = path.toLowerCase(Locale.ROOT);
        boolean img = lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif");
        if (img && st.isSeededImage(path)) return new StandInServer.Raw(200, "image/png", placeholderPng(path));
        return null;
    }

    private static String contentType(String path, byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) return "image/jpeg";
        if (b.length > 2 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    /** A plain 96x64 PNG in one colour derived from the path, with a darker frame. */
    static byte[] placeholderPng(String key) {
        int w = 96, h = 64;
        int hash = key.hashCode();
        int r = 90 + (hash & 0x7f), g = 90 + ((hash >> 8) & 0x7f), b = 90 + ((hash >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < w; x++) {
                boolean frame = x < 2 || y < 2 || x >= w - 2 || y >= h - 2;
                raw.write(frame ? r / 2 : r);
                raw.write(frame ? g / 2 : g);
                raw.write(frame ? b / 2 : b);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }

    // ------------------------------------------------------------------ payment (billing stand-in)

    /** paymentUrl + "/CCARedirectMobile.aspx?&DeviceType=3&ProfileId=..&PackageId=..&OLD=<PromoCodeId>&Deviceid=..&BID=.." */
    private Object paymentPage(Req r) {
        JsonObject b = st.business(r.get("BID").trim());
        JsonObject pkg = st.find("packages", "MembershipPackageId", r.get("PackageId").trim());
        if (b == null || pkg == null)
            return new StandInServer.Raw(400, "text/html; charset=utf-8",
                    page("Payment error", "<p id=\"order_status\">Failure</p><p>Unknown business or package.</p>").getBytes(StandardCharsets.UTF_8));
        String promoId = r.get("OLD").trim();
        JsonObject promo = J.chosen(promoId) ? BusinessApi.promo(st, promoId, J.s(pkg, "MembershipPackageId")) : null;
        double amount = J.toDouble(J.s(pkg, "Amount"), 0);
        double due = amount - BusinessApi.discount(promo, amount);
        String order = st.newId();
        st.t("paymentAttempts").add(J.obj("OrderId", order, "BusinessId", J.s(b, "BusinessId"), "PackageId", J.s(pkg, "MembershipPackageId"),
                "PromoCodeId", promo == null ? "0" : J.s(promo, "PromoCodeId"), "ProfileId", r.get("ProfileId"),
                "DeviceId", r.get("Deviceid"), "Amount", BusinessApi.fmt(due), "Currency", J.s(pkg, "Currency"),
                "Status", "Initiated", "CreatedOn", Store.now("yyyy-MM-dd HH:mm:ss")));
        String body = "<h2>" + esc(J.s(pkg, "Title")) + "</h2>"
                + "<p>Listing: <b>" + esc(J.s(b, "BusinessName")) + "</b></p>"
                + "<p>Amount due: <b id=\"amount\">" + esc(J.s(pkg, "Currency")) + " " + BusinessApi.fmt(due) + "</b>"
                + (promo == null ? "" : " (promo " + esc(J.s(promo, "PromoCode")) + " applied)") + "</p>"
                + "<p>Order: <span id=\"order_id\">" + order + "</span></p>"
                + "<form method=\"post\" action=\"/CCAResponseMobile.aspx\">"
                + "<input type=\"hidden\" name=\"order_id\" value=\"" + order + "\"/>"
                + "<button id=\"pay\" type=\"submit\">Pay now</button></form>"
                + "<p><a id=\"cancel\" href=\"/CCAResponseMobile.aspx?order_id=" + order + "&amp;cancel=1\">Cancel</a></p>"
                + "<p><small>Test billing page: no payment is taken here.</small></p>";
        return StandInServer.Raw.html(page("Secure payment", body));
    }

    /** Always ends unpaid: the attempt is recorded as "Aborted" or "Cancelled" and nothing else changes. */
    private Object paymentResult(Req r) {
        JsonObject a = st.find("paymentAttempts", "OrderId", r.any("order_id", "OrderId"));
        String status = r.get("cancel").isEmpty() ? "Aborted" : "Cancelled";
        if (a != null) {
            J.put(a, "Status", status);
            J.put(a, "Paid", "false");
            J.put(a, "ClosedOn", Store.now("yyyy-MM-dd HH:mm:ss"));
        }
        String body = "<p>Order: <span id=\"order_id\">" + (a == null ? "" : J.s(a, "OrderId")) + "</span></p>"
                + "<p>Status: <b id=\"order_status\">" + status + "</b></p>"
                + "<p>The payment was not completed. The listing stays unpaid.</p>";
        return StandInServer.Raw.html(page("Payment not completed", body));
    }

    // ------------------------------------------------------------------ places (map screens)

    private List<JsonObject[]> placeRows() {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject c : st.t("cities")) out.add(new JsonObject[]{c, null});
        for (JsonObject a : st.t("areas")) out.add(new JsonObject[]{st.find("cities", "CityId", J.s(a, "CityId")), a});
        return out;
    }

    private String placeName(JsonObject[] p) {
        JsonObject city = p[0];
        JsonObject t = city == null ? null : st.find("talukas", "TalukaId", J.s(city, "TalukaId"));
        JsonObject d = t == null ? null : st.find("districts", "DistrictId", J.s(t, "DistrictId"));
        JsonObject s = d == null ? null : st.find("states", "StateId", J.s(d, "StateId"));
        List<String> parts = new ArrayList<>();
        if (p[1] != null) parts.add(J.s(p[1], "AreaName"));
        if (city != null) parts.add(J.s(city, "CityName"));
        if (s != null) parts.add(J.s(s, "StateName"));
        JsonObject country = s == null ? null : st.find("countries", "CountryId", J.s(s, "CountryId"));
        if (country != null) parts.add(J.s(country, "CountryName"));
        return String.join(", ", parts);
    }

    private static String placeId(JsonObject[] p) {
        return p[1] != null ? "area-" + J.s(p[1], "AreaId") : "city-" + J.s(p[0], "CityId");
    }

    /** Google-style autocomplete reply built from the seeded cities and areas. */
    private Object places(Req r) {
        String q = r.get("input").trim();
        JsonArray preds = new JsonArray();
        if (!q.isEmpty()) {
            for (JsonObject[] p : placeRows()) {
                if (p[0] == null) continue;
                String name = placeName(p);
                if (!J.containsCi(name, q)) continue;
                int comma = name.indexOf(", ");
                JsonObject sf = J.obj("main_text", comma < 0 ? name : name.substring(0, comma),
                        "secondary_text", comma < 0 ? "" : name.substring(comma + 2));
                preds.add(J.obj("description", name, "place_id", placeId(p), "structured_formatting", sf));
                if (preds.size() >= 10) break;
            }
        }
        JsonObject o = J.obj("status", preds.size() == 0 ? "ZERO_RESULTS" : "OK");
        o.add("predictions", preds);
        return o;
    }

    /**
     * The real Place Details service rejects a request without an API key; this stub ignores the
     * key, resolves only the city- and area- ids that places hands out, answers NOT_FOUND for any
     * other id, and gives 0,0 for a place whose seed row has no coordinates.
     */
    private Object placeDetails(Req r) {
        String id = r.get("place_id").trim();
        for (JsonObject[] p : placeRows()) {
            if (p[0] == null || !placeId(p).equals(id)) continue;
            JsonObject src = p[1] != null && !J.s(p[1], "Latitude").isEmpty() ? p[1] : p[0];
            JsonObject loc = new JsonObject();
            loc.addProperty("lat", J.toDouble(J.s(src, "Latitude"), 0));
            loc.addProperty("lng", J.toDouble(J.s(src, "Longitude"), 0));
            JsonObject geo = new JsonObject();
            geo.add("location", loc);
            JsonObject res = J.obj("name", placeName(p).split(", ")[0], "formatted_address", placeName(p), "place_id", id);
            res.add("geometry", geo);
            return J.obj("status", "OK", "result", res);
        }
        return J.obj("status", "NOT_FOUND");
    }

    // ------------------------------------------------------------------ HTML pages

    private Object newsPage(Req r) {
        JsonObject n = st.news(r.get("NewsId"));
        if (n == null) return null;
        return StandInServer.Raw.html(page(J.s(n, "NewsTitle"), "<p><i>" + esc(J.s(n, "NewsDate")) + "</i></p>" + J.s(n, "NewsText")));
    }

    private Object livePage(Req r) {
        List<JsonObject> news = new ArrayList<>(st.t("news"));
        news.sort((a, b) -> J.s(b, "UpdatedDate").compareTo(J.s(a, "UpdatedDate")));
        StringBuilder sb = new StringBuilder("<ul>");
        for (int i = 0; i < news.size() && i < 10; i++)
            sb.append("<li>").append(esc(J.s(news.get(i), "NewsDate"))).append(" - ")
                    .append("<a href=\"/newsdetails?NewsId=").append(J.s(news.get(i), "NewsId")).append("\">")
                    .append(esc(J.s(news.get(i), "NewsTitle"))).append("</a></li>");
        return StandInServer.Raw.html(page("Live updates", sb.append("</ul>").toString()));
    }

    private Object businessPage(JsonObject b) {
        if (b == null) return null;
        return StandInServer.Raw.html(page(J.s(b, "BusinessName"),
                "<p>" + esc(J.s(b, "BusinessAddress")) + "</p><p>" + esc(J.s(b, "ContactNo1")) + "</p>"));
    }

    /** Information pages (PageName=terms, ...) from the seed's "pages" table. */
    Object infoPage(Req r) {
        JsonObject p = st.find("pages", "PageName", r.get("PageName").trim().toLowerCase(Locale.ROOT));
        if (p == null) return new StandInServer.Raw(404, "text/html; charset=utf-8",
                page("Not found", "<p>No such page.</p>").getBytes(StandardCharsets.UTF_8));
        return StandInServer.Raw.html(page(J.s(p, "Title"), J.s(p, "Html")));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
