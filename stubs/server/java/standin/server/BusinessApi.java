/*
 * Stand-in for the app's backend (test support, not app code): the local business directory.
 * Search (text, location ids or map radius, sort, pages), categories, details, likes, shortlist
 * per DeviceId, call-back requests, reviews; registration and editing (multipart with images),
 * images, products, admins and ownership; paid-listing packages, promo codes and manual payment
 * reports. No request here marks a business paid (see Store.isPaid).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class BusinessApi {
    private final Store st;

    private BusinessApi(Store st) {
        this.st = st;
    }

    static void register(StandInServer.Routes r, Store st) {
        BusinessApi b = new BusinessApi(st);
        r.actions.put("loadmoresearchbusiness", b::search);
        r.actions.put("gettagsearchcombined", q -> b.tagSuggestions(q.get("SearchText"), true));
        r.actions.put("getbusinessandproducttagautocomplete", q -> b.tagSuggestions(q.get("SearchText"), false));
        r.actions.put("getbusinesscategoriesforsearch", q -> b.categories(true));
        r.actions.put("getbusinesscategories", q -> b.categories(false));
        r.actions.put("getdisplaytagimages", b::topCategories);
        r.actions.put("getbusinessdetails", b::details);
        r.actions.put("mybusinesses", b::mine);
        r.actions.put("myshortlistedbusinesslist", b::shortlisted);
        r.actions.put("shortlistbusiness", q -> b.shortlist(q, true));
        r.actions.put("removefromshortlistbusiness", q -> b.shortlist(q, false));
        r.actions.put("insertrequestacall", b::requestCall);
        r.actions.put("requestcalllist", b::callList);
        r.actions.put("markascalldone", b::callDone);
        r.actions.put("addbusinessthumb", b::like);
        r.actions.put("getreviewsbystarcounts", b::reviews);
        r.actions.put("deleteratingandreview", b::deleteReview);
        // Not in the app's code: the save call for the missing write-review screen.
        r.actions.put("addratingandreview", b::addReview);

        r.actions.put("registerbusiness", b::registerBusiness);
        r.actions.put("natureofbusiness", q -> J.ok("dtData", J.nest("dtData", b.natures())));
        r.actions.put("getsamplebusinesslist", b::samples);
        r.actions.put("deletebusisnesslogo", b::deleteLogo); // the app's spelling
        r.actions.put("deletebusinesslogo", b::deleteLogo);
        r.actions.put("updatebusinesscode", b::updateCode);
        r.actions.put("setdefaultbusinessimage", b::setDefaultImage);
        r.actions.put("deletebusinessimage", b::deleteImage);
        r.actions.put("addproduct", b::addProduct);
        r.actions.put("getbusinessproducts", b::products);
        r.actions.put("deleteproduct", b::deleteProduct);
        r.actions.put("deletebusiness", b::deleteBusiness);
        r.actions.put("exitasbusinessadmin", b::exitAdmin);
        r.actions.put("businessmembers", b::members);
        r.actions.put("addmember", b::addMember);
        r.actions.put("deletemember", b::deleteMember);
        r.actions.put("transferbusinessownership", b::transferOwnership);

        r.actions.put("getpackagesforpaidsubscription", b::packages);
        r.actions.put("checkisvalidpromocode", b::checkPromo);
        r.actions.put("addmanualprepaymentdetails", b::manualPayment);
    }

    // ------------------------------------------------------------------ helpers

    private String profileId(Req r) {
        JsonObject p = st.profileByDevice(r.device());
        return p == null ? "" : J.s(p, "ProfileId");
    }

    private static String fullName(JsonObject p) {
        return p == null ? "" : (J.s(p, "FirstName") + " " + J.s(p, "LastName")).trim();
    }

    private JsonObject member(JsonObject b, String profileId) {
        if (b == null || profileId.isEmpty()) return null;
        for (JsonObject m : J.objs(b, "members")) if (J.s(m, "ProfileId").equals(profileId)) return m;
        return null;
    }

    private boolean isOwner(JsonObject b, String pid) {
        JsonObject m = member(b, pid);
        return m != null && J.b(m, "isOwner");
    }

    private boolean canEdit(JsonObject b, String pid) {
        return member(b, pid) != null;
    }

    private String name(String table, String idKey, String id, String nameKey) {
        JsonObject x = J.chosen(id) ? st.find(table, idKey, id) : null;
        return x == null ? "" : J.s(x, nameKey);
    }

    private static JsonObject defaultImage(JsonObject owner) {
        List<JsonObject> imgs = J.objs(owner, "images");
        for (JsonObject i : imgs) if (J.s(i, "ImageId").equals(J.s(owner, "DefaultImageId"))) return i;
        return imgs.isEmpty() ? null : imgs.get(0);
    }

    private String bizTagId(String tag) {
        for (JsonObject t : st.t("bizTags")) if (J.s(t, "TagName").equalsIgnoreCase(tag)) return J.s(t, "TagId");
        String id = st.newId();
        st.t("bizTags").add(J.obj("TagId", id, "TagName", tag));
        return id;
    }

    private List<JsonObject> topReviews(String bid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : st.where("reviews", "RatingForId", bid)) if (!J.chosen(J.s(v, "ParentRatingId"))) out.add(v);
        return out;
    }

    private String openCallId(String bid, String pid) {
        if (pid.isEmpty()) return "0";
        for (JsonObject c : st.where("callRequests", "BusinessId", bid))
            if (J.s(c, "RequestByProfileId").equals(pid) && !J.b(c, "CallBackDone")) return J.s(c, "RequestACallId");
        return "0";
    }

    /** One business as every list and detail reader of the app wants it (all keys always sent). */
    JsonObject row(JsonObject b, Req r) {
        String bid = J.s(b, "BusinessId");
        String pid = profileId(r);
        JsonObject m = member(b, pid);
        JsonObject img = defaultImage(b);
        String file = img == null ? "" : J.s(img, "File");
        StringBuilder images = new StringBuilder();
        for (JsonObject i : J.objs(b, "images")) images.append(J.s(i, "ImageId")).append(":#:").append(J.s(i, "File")).append(',');
        StringBuilder tags = new StringBuilder();
        for (String t : J.strings(b, "Tags")) tags.append(bizTagId(t)).append(":#:").append(t).append(',');
        List<JsonObject> revs = topReviews(bid);
        int[] stars = new int[6];
        int rated = 0, commented = 0, sum = 0;
        for (JsonObject v : revs) {
            int s = J.i(v, "StarCount");
            if (s >= 1 && s <= 5) {
                stars[s]++;
                rated++;
                sum += s;
            }
            if (!J.s(v, "Comment").isEmpty()) commented++;
        }
        JsonObject creator = st.profileById(J.s(b, "CreatedBy"));
        JsonObject updater = st.profileById(J.s(b, "UpdatedBy"));
        String natureId = J.s(b, "NatureOfBusinessId");
        String natureName = name("natures", "NatureOfBusinessId", natureId, "NatureOfBusinessName");
        String state = J.s(b, "StateId"), district = J.s(b, "DistrictCountyId"), taluka = J.s(b, "SubDistrictCountyId");
        String city = J.s(b, "CityId"), area = J.s(b, "AreaId");
        return J.obj(
                "BusinessId", bid, "BusinessSerialNumber", J.s(b, "BusinessSerialNumber"), "BusinessName", J.s(b, "BusinessName"),
                "BusinessAddress", J.s(b, "BusinessAddress"), "landmark", J.s(b, "landmark"), "Pincode", J.s(b, "Pincode"),
                "BusinessStatus", J.s(b, "BusinessStatus"), "BusinessTypeId", J.s(b, "BusinessTypeId"),
                "CountryId", J.s(b, "CountryId"), "CountryName", or(J.s(b, "CountryName"), name("countries", "CountryId", J.s(b, "CountryId"), "CountryName")),
                "StateId", state, "StateName", or(name("states", "StateId", state, "StateName"), J.s(b, "StateName")),
                "DistrictCountyId", district, "DistrictCountyName", or(name("districts", "DistrictId", district, "DistrictName"), J.s(b, "DistrictCountyName")),
                "DistrictId", district, "DistrictName", or(name("districts", "DistrictId", district, "DistrictName"), J.s(b, "DistrictCountyName")),
                "SubDistrictCountyId", taluka, "SubDistrictCountyName", or(name("talukas", "TalukaId", taluka, "TalukaName"), J.s(b, "SubDistrictCountyName")),
                "TalukaId", taluka, "TalukaName", or(name("talukas", "TalukaId", taluka, "TalukaName"), J.s(b, "SubDistrictCountyName")),
                "CityId", city, "CityName", or(name("cities", "CityId", city, "CityName"), J.s(b, "CityName")),
                "AreaId", area, "AreaName", or(name("areas", "AreaId", area, "AreaName"), J.s(b, "AreaName")),
                "Latitude", J.s(b, "Latitude"), "Longitude", J.s(b, "Longitude"),
                "ContactNo1", J.s(b, "ContactNo1"), "ContactNo2", J.s(b, "ContactNo2"), "Email", J.s(b, "Email"),
                "Website", J.s(b, "Website"), "Owner", J.s(b, "Owner"), "OtherLink1", J.s(b, "OtherLink1"),
                "OtherLink2", J.s(b, "OtherLink2"), "GSTNO", J.s(b, "GSTNO"),
                "CreatedBy", J.s(b, "CreatedBy"), "CreatedByName", fullName(creator), "CreatedDate", J.s(b, "CreatedDate"),
                "UpdatedBy", J.s(b, "UpdatedBy"), "UpdatedByName", fullName(updater),
                "DefaultImageId", img == null ? "0" : J.s(img, "ImageId"),
                "ThumbImageName", file, "OriginalImageName", file, "MobileMidImageName", file, "WebMidImageName", file,
                "PhotoCount", J.objs(b, "images").size(), "BusinessImages", images.toString(), "BusinessTags", tags.toString(),
                "AvgRating", rated == 0 ? "0" : String.format(Locale.US, "%.1f", sum / (double) rated),
                "RatingCount", commented, "TotalRates", rated,
                "Rating1StarCount", stars[1], "Rating2StarCount", stars[2], "Rating3StarCount", stars[3],
                "Rating4StarCount", stars[4], "Rating5StarCount", stars[5],
                "ThumbUpCount", J.strings(b, "likes").size(), "ThumbDownCount", "0",
                "isPaid", st.isPaid(bid), "SubscriptionEndDate", st.paidUntil(bid), "isFreeMember", "false",
                "PaymentOption", J.s(b, "PaymentOption"),
                "isAdmin", m != null && J.b(m, "isAdmin"), "isOwner", m != null && J.b(m, "isOwner"),
                "BusinessCategoryId", J.chosen(natureId) ? natureId : or(J.s(b, "BusinessCategoryId"), "2"), // the edit form reads its nature from here
                "BusinessCategoryName", natureName,
                "NatureOfBusinessId", natureId.isEmpty() ? "0" : natureId, "NatureOfBusinessName", natureName,
                "ProductCount", J.objs(b, "products").size(), "VisitCount", J.i(b, "VisitCount"),
                "isShortlisted", st.shortlist(r.device()).contains(bid) ? "1" : "0", "RequestACallId", openCallId(bid, pid));
    }

    private static String or(String a, String b) {
        return a == null || a.isEmpty() ? (b == null ? "" : b) : a;
    }

    // ------------------------------------------------------------------ search and browse

    private String searchableText(JsonObject b) {
        StringBuilder sb = new StringBuilder(J.s(b, "BusinessName")).append(' ').append(J.s(b, "Owner"));
        for (String t : J.strings(b, "Tags")) sb.append(' ').append(t);
        for (JsonObject p : J.objs(b, "products")) sb.append(' ').append(J.s(p, "ProductName")).append(' ').append(J.s(p, "ProductTags"));
        for (String c : J.strings(b, "Categories")) {
            JsonObject cat = st.find("categories", "MasterCategoryId", c);
            if (cat != null) sb.append(' ').append(J.s(cat, "CategoryName")).append(' ').append(J.s(cat, "Tags"));
        }
        sb.append(' ').append(name("natures", "NatureOfBusinessId", J.s(b, "NatureOfBusinessId"), "NatureOfBusinessName"));
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Object search(Req r) {
        String text = r.get("SearchText").trim();
        String[][] ids = {{"StateId", "StateId"}, {"DistrictId", "DistrictCountyId"}, {"TalukaId", "SubDistrictCountyId"},
                {"CityId", "CityId"}, {"AreaId", "AreaId"}};
        boolean byId = false;
        for (String[] k : ids) if (J.chosen(r.get(k[0]))) byId = true;
        double lat = J.toDouble(r.get("Latitude"), 0), lon = J.toDouble(r.get("Longitude"), 0);
        double radius = J.toDouble(r.get("Kilometer"), 0);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject b : st.t("businesses")) {
            if (!text.isEmpty()) {
                String hay = searchableText(b);
                boolean all = true;
                for (String w : text.toLowerCase(Locale.ROOT).split("\\s+")) if (!hay.contains(w)) all = false;
                if (!all) continue;
            }
            if (byId) {
                boolean ok = true;
                for (String[] k : ids) if (J.chosen(r.get(k[0])) && !r.get(k[0]).trim().equals(J.s(b, k[1]))) ok = false;
                if (!ok) continue;
            } else if ((lat != 0 || lon != 0) && radius > 0) {
                double blat = J.toDouble(J.s(b, "Latitude"), 0), blon = J.toDouble(J.s(b, "Longitude"), 0);
                if (km(lat, lon, blat, blon) > radius) continue;
            }
            hits.add(b);
        }
        String sortBy = r.get("Sortby").trim();
        Comparator<JsonObject> cmp;
        if (sortBy.equals("1")) cmp = Comparator.comparingInt(b -> J.strings(b, "likes").size());
        else if (sortBy.equals("2")) cmp = Comparator.comparingDouble(b -> J.toDouble(J.s(row(b, r), "AvgRating"), 0));
        else cmp = Comparator.comparing(b -> J.s(b, "CreatedDate"));
        if (!r.get("SortOrder").trim().equals("2")) cmp = cmp.reversed();
        hits.sort(cmp);
        int per = Math.max(1, r.num("ItemPerPage", 10));
        int page = Math.max(1, r.num("PageNo", 1));
        List<JsonObject> rows = new ArrayList<>();
        for (int i = (page - 1) * per; i < hits.size() && i < page * per + 1; i++) rows.add(row(hits.get(i), r));
        return J.ok("SearchText", text, "StateId", or(r.get("StateId"), "0"), "DistrictId", or(r.get("DistrictId"), "0"),
                "TalukaId", or(r.get("TalukaId"), "0"), "AreaId", or(r.get("AreaId"), "0"), "CityId", or(r.get("CityId"), "0"),
                "recordcount", hits.size(), "data", J.nest("dtData", rows));
    }

    /** Distinct names containing the text: business tags, category names/tags, products (and business names). */
    private Object tagSuggestions(String q, boolean withNames) {
        q = q == null ? "" : q.trim();
        Set<String> out = new LinkedHashSet<>();
        if (!q.isEmpty()) {
            for (JsonObject b : st.t("businesses")) {
                if (withNames && J.containsCi(J.s(b, "BusinessName"), q)) out.add(J.s(b, "BusinessName"));
                for (String t : J.strings(b, "Tags")) if (J.containsCi(t, q)) out.add(t);
                for (JsonObject p : J.objs(b, "products")) if (J.containsCi(J.s(p, "ProductName"), q)) out.add(J.s(p, "ProductName"));
            }
            for (JsonObject c : st.t("categories")) {
                if (J.containsCi(J.s(c, "CategoryName"), q)) out.add(J.s(c, "CategoryName"));
                for (String t : J.csv(J.s(c, "Tags"))) {
                    String n = t.contains(":") ? t.substring(t.indexOf(':') + 1) : t;
                    if (J.containsCi(n, q)) out.add(n);
                }
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String s : out) if (rows.size() < 20) rows.add(J.obj("TagName", s));
        return J.ok("data", J.nest("dtData", rows));
    }

    private Object categories(boolean withIcons) {
        JsonArray a = new JsonArray();
        for (JsonObject c : st.t("categories")) {
            JsonObject o = J.obj("MasterCategoryId", J.s(c, "MasterCategoryId"), "ParentMasterCategoryId", or(J.s(c, "ParentMasterCategoryId"), "0"),
                    "CategoryName", J.s(c, "CategoryName"), "NativeCategoryName", or(J.s(c, "NativeCategoryName"), J.s(c, "CategoryName")),
                    "Tags", J.s(c, "Tags"));
            if (withIcons) J.put(o, "IconFile", J.s(c, "IconFile"));
            a.add(o);
        }
        JsonObject o = J.ok();
        o.add("dtData", a);
        return o;
    }

    private Object topCategories(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : st.t("topCategories"))
            rows.add(J.obj("TagId", J.s(t, "TagId"), "TagName", J.s(t, "TagName"), "TagImageLink", J.s(t, "TagImageLink")));
        return J.ok("data", J.nest("dtTags", rows));
    }

    private Object details(Req r) {
        JsonObject b = st.business(r.get("BusinessId"));
        if (b == null) return J.fail("No such business");
        String pid = profileId(r);
        if (member(b, pid) == null) J.put(b, "VisitCount", J.i(b, "VisitCount") + 1);
        JsonObject row = row(b, r);
        JsonObject data = new JsonObject();
        data.add("dtBusiness", J.arr(List.of(row)));
        J.put(data, "isOwner", J.s(row, "isOwner"));
        J.put(data, "isAdmin", J.s(row, "isAdmin"));
        J.put(data, "isBusinessLiked", J.strings(b, "likes").contains(r.device()));
        List<JsonObject> tags = new ArrayList<>();
        for (String t : J.strings(b, "Tags")) tags.add(J.obj("TagId", bizTagId(t), "TagName", t));
        data.add("dtTags", J.arr(tags));
        List<JsonObject> imgs = new ArrayList<>();
        JsonObject def = defaultImage(b);
        for (JsonObject i : J.objs(b, "images")) {
            String f = J.s(i, "File");
            imgs.add(J.obj("BusinessId", J.s(b, "BusinessId"), "ImageId", J.s(i, "ImageId"), "ImageFolderName", J.s(b, "BusinessId"),
                    "ThumbImageName", f, "OriginalImageName", f, "MobileMidImageName", f, "WebMidImageName", f,
                    "isDefaultImage", i == def));
        }
        data.add("dtImages", J.arr(imgs));
        return J.ok("data", data, "dtComments", J.arr(reviewRows(J.s(b, "BusinessId"), -1)));
    }

    private Object listOf(List<JsonObject> businesses, Req r, String outer, String inner) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : businesses) rows.add(row(b, r));
        return J.ok(outer, J.nest(inner, rows));
    }

    private Object mine(Req r) {
        String pid = profileId(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : st.t("businesses")) if (member(b, pid) != null) out.add(b);
        return listOf(out, r, "data", "dtData");
    }

    private Object shortlisted(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : st.shortlist(r.device())) {
            JsonObject b = st.business(id);
            if (b != null) out.add(b);
        }
        return listOf(out, r, "dtData", "dtShortList");
    }

    private Object shortlist(Req r, boolean add) {
        String id = r.get("BusinessId");
        if (st.business(id) == null) return J.fail("No such business");
        if (add) st.shortlist(r.device()).add(id);
        else st.shortlist(r.device()).remove(id);
        return J.ok();
    }

    private Object like(Req r) {
        JsonObject b = st.business(r.get("BusinessId"));
        if (b == null) return J.fail("No such business");
        List<String> likes = J.strings(b, "likes");
        boolean up = !r.get("IsThumbUp").equalsIgnoreCase("false");
        likes.remove(r.device());
        if (up) likes.add(r.device());
        b.add("likes", J.strArr(likes));
        return J.ok("ThumbUpCount", likes.size());
    }

    // ------------------------------------------------------------------ call-back requests

    private Object requestCall(Req r) {
        JsonObject b = st.business(r.get("BusinessId"));
        String pid = profileId(r);
        if (b == null) return J.fail("No such business");
        if (pid.isEmpty()) return J.ok("CallStatus", "false", "Message", "Please log in");
        String open = openCallId(J.s(b, "BusinessId"), pid);
        if (!open.equals("0")) return J.ok("CallStatus", "true", "RequestACallId", open);
        String id = st.newId();
        st.t("callRequests").add(J.obj("RequestACallId", id, "BusinessId", J.s(b, "BusinessId"), "RequestByProfileId", pid,
                "AddedOn", Store.now("yyyy-MM-dd HH:mm:ss.SSS"), "AddedIp", "127.0.0.1", "CallBackDone", "false",
                "CallBackOn", "", "CallByProfile", ""));
        return J.ok("CallStatus", "true", "RequestACallId", id);
    }

    private Object callList(Req r) {
        String pid = profileId(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : st.t("callRequests")) {
            JsonObject b = st.business(J.s(c, "BusinessId"));
            if (b == null || member(b, pid) == null) continue;
            JsonObject p = st.profileById(J.s(c, "RequestByProfileId"));
            JsonObject by = st.profileById(J.s(c, "CallByProfile"));
            rows.add(J.obj("RequestACallId", J.s(c, "RequestACallId"), "BusinessId", J.s(b, "BusinessId"),
                    "BusinessName", J.s(b, "BusinessName"), "RequestByProfileId", J.s(c, "RequestByProfileId"),
                    "AddedOn", J.s(c, "AddedOn"), "AddedIp", J.s(c, "AddedIp"), "CallBackDone", J.s(c, "CallBackDone"),
                    "FirstName", J.s(p, "FirstName"), "LastName", J.s(p, "LastName"), "MobileNo", J.s(p, "MobileNo"),
                    "isMobileVerified", or(J.s(p, "isMobileVerified"), "false"), "eMailAddress", J.s(p, "eMailAddress"),
                    "isEMailVerified", or(J.s(p, "isEMailVerified"), "false"), "profileImage", J.s(p, "profileImage"),
                    "profileImageModifiedOn", J.s(p, "profileImageModifiedOn"), "CallByProfile", fullName(by),
                    "CallBackOn", J.s(c, "CallBackOn")));
        }
        rows.sort(Comparator.comparing((JsonObject x) -> J.s(x, "AddedOn")).reversed());
        return J.ok("dtData", J.nest("dtRequestList", rows));
    }

    private Object callDone(Req r) {
        JsonObject c = st.find("callRequests", "RequestACallId", r.get("RequestACallId"));
        String pid = profileId(r);
        if (c == null) return J.fail("No such request");
        if (member(st.business(J.s(c, "BusinessId")), pid) == null) return J.fail("Not a member of this business");
        J.put(c, "CallBackDone", "true");
        J.put(c, "CallBackOn", Store.now("yyyy-MM-dd HH:mm:ss.SSS"));
        J.put(c, "CallByProfile", pid);
        return J.ok();
    }

    // ------------------------------------------------------------------ reviews

    private List<JsonObject> reviewRows(String bid, int stars) {
        List<JsonObject> all = st.where("reviews", "RatingForId", bid);
        List<JsonObject> roots = new ArrayList<>();
        for (JsonObject v : all)
            if (!J.chosen(J.s(v, "ParentRatingId")) && (stars < 1 || J.i(v, "StarCount") == stars)) roots.add(v);
        roots.sort(Comparator.comparing((JsonObject v) -> J.s(v, "AddedDate")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject root : roots) addThread(all, root, root, J.s(root, "RatingId"), rows);
        return rows;
    }

    private void addThread(List<JsonObject> all, JsonObject root, JsonObject v, String path, List<JsonObject> rows) {
        JsonObject p = st.profileById(J.s(v, "AddedBy"));
        List<JsonObject> imgs = J.objs(v, "images");
        JsonObject img = imgs.isEmpty() ? null : imgs.get(0);
        String level = or(J.s(v, "CommentLevel"), "1");
        rows.add(J.obj("PRID", J.s(root, "RatingId"), "PRDATE", J.s(root, "AddedDate"), "RatingId", J.s(v, "RatingId"),
                "ParentRatingId", or(J.s(v, "ParentRatingId"), "0"), "StarCount", or(J.s(v, "StarCount"), "0"),
                "Comment", J.s(v, "Comment"), "AddedDate", J.s(v, "AddedDate"), "AddedBy", J.s(v, "AddedBy"),
                "ImageCount", imgs.size(), "CommentLevel", level, "level", level, "path", path,
                "FirstName", J.s(p, "FirstName"), "LastName", J.s(p, "LastName"),
                "ImageId", img == null ? "0" : J.s(img, "ImageId"), "OriginalImage", img == null ? "" : J.s(img, "File"),
                "MediumImage", img == null ? "" : J.s(img, "File"), "ThumbImage", img == null ? "" : J.s(img, "File"),
                "FolderName", img == null ? "" : J.s(v, "RatingId")));
        for (JsonObject c : all)
            if (J.s(c, "ParentRatingId").equals(J.s(v, "RatingId")))
                addThread(all, root, c, path + "/" + J.s(c, "RatingId"), rows);
    }

    private Object reviews(Req r) {
        String bid = r.get("RatingForId");
        if (st.business(bid) == null) return J.fail("No such business");
        return J.ok("data", J.nest("dtData", reviewRows(bid, J.toInt(r.get("StarCount"), -1))));
    }

    private Object addReview(Req r) {
        String bid = r.any("RatingForId", "BusinessId");
        String pid = profileId(r);
        if (st.business(bid) == null) return J.fail("No such business");
        if (pid.isEmpty()) return J.fail("Please log in");
        String parent = or(r.get("ParentRatingId").trim(), "0");
        int stars = J.toInt(r.get("StarCount"), 0);
        String comment = r.get("Comment").trim();
        JsonObject v = null;
        if (J.chosen(parent)) {
            if (st.find("reviews", "RatingId", parent) == null) return J.fail("No such review");
            if (comment.isEmpty()) return J.fail("Reply text is required");
        } else {
            if (stars < 1 || stars > 5) return J.fail("StarCount must be 1 to 5");
            for (JsonObject x : topReviews(bid)) if (J.s(x, "AddedBy").equals(pid)) v = x; // one review per user: update it
        }
        if (v == null) {
            v = J.obj("RatingId", st.newId(), "RatingForId", bid, "RatingForType", or(r.get("RatingForType"), "1"),
                    "ParentRatingId", parent, "CommentLevel", or(r.get("CommentLevel"), J.chosen(parent) ? "2" : "1"),
                    "AddedBy", pid, "DeviceId", r.device());
            v.add("images", new JsonArray());
            st.t("reviews").add(v);
        }
        J.put(v, "StarCount", J.chosen(parent) ? "0" : String.valueOf(stars));
        J.put(v, "Comment", comment);
        J.put(v, "AddedDate", Store.now("yyyy-MM-dd HH:mm:ss"));
        JsonArray imgs = v.getAsJsonArray("images");
        for (byte[] data : uploadedImages(r)) {
            String file = st.newId() + ".jpg";
            st.putUpload("/Uploaded_Images/RatingReview_Images/" + J.s(v, "RatingId") + "/" + file, data);
            imgs.add(J.obj("ImageId", file.replace(".jpg", ""), "File", file));
        }
        return J.ok("RatingId", J.s(v, "RatingId"));
    }

    /** Image bytes from multipart ImageData file parts, or a base64 ImageData text value. */
    private static List<byte[]> uploadedImages(Req r) {
        List<byte[]> out = new ArrayList<>();
        for (Req.Part p : r.files("ImageData")) out.add(p.data);
        if (out.isEmpty() && !r.get("ImageData").isEmpty()) {
            byte[] b = ExtraApi.base64(r.get("ImageData"));
            if (b != null) out.add(b);
        }
        return out;
    }

    private Object deleteReview(Req r) {
        JsonObject v = st.find("reviews", "RatingId", r.get("RatingId"));
        if (v == null) return J.fail("No such review");
        if (!J.s(v, "AddedBy").equals(profileId(r))) return J.fail("Only the author can delete a review");
        removeReview(J.s(v, "RatingId"));
        return J.ok();
    }

    private void removeReview(String id) {
        for (JsonObject c : new ArrayList<>(st.where("reviews", "ParentRatingId", id))) removeReview(J.s(c, "RatingId"));
        st.t("reviews").removeIf(x -> J.s(x, "RatingId").equals(id));
    }

    // ------------------------------------------------------------------ registration and editing

    private List<JsonObject> natures() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : st.t("natures"))
            rows.add(J.obj("NatureOfBusinessId", J.s(n, "NatureOfBusinessId"), "NatureOfBusinessName", J.s(n, "NatureOfBusinessName")));
        return rows;
    }

    private Object samples(Req r) {
        String cat = r.get("CategoryId").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : st.t("sampleBusinesses"))
            if (cat.isEmpty() || cat.equals("99") || J.s(s, "CategoryId").equals(cat))
                rows.add(J.obj("CategoryId", J.s(s, "CategoryId"), "SampleProductName", J.s(s, "SampleProductName")));
        return J.ok("data", J.nest("dtBusinessList", rows));
    }

    /** Finds a place by id, or by name under its parent, or adds it (the app lets users type new ones). */
    private String place(String table, String idKey, String nameKey, String id, String name, String parentKey, String parentId) {
        if (J.chosen(id) && st.find(table, idKey, id.trim()) != null) return id.trim();
        if (name == null || name.trim().isEmpty()) return "0";
        for (JsonObject x : st.t(table))
            if (J.s(x, nameKey).equalsIgnoreCase(name.trim()) && (parentKey == null || J.s(x, parentKey).equals(parentId)))
                return J.s(x, idKey);
        String nid = st.newId();
        JsonObject x = J.obj(idKey, nid, nameKey, name.trim());
        if (parentKey != null) J.put(x, parentKey, parentId);
        st.t(table).add(x);
        return nid;
    }

    private Object registerBusiness(Req r) {
        String pid = profileId(r);
        if (pid.isEmpty()) return J.fail("Please log in");
        String name = r.get("BusinessName").trim();
        if (name.isEmpty()) return J.fail("Business name is required");
        String bid = r.get("BusinessId").trim();
        JsonObject b;
        String now = Store.now("yyyy-MM-dd HH:mm:ss");
        if (!J.chosen(bid)) {
            bid = st.newId();
            b = J.obj("BusinessId", bid, "BusinessSerialNumber", "B" + bid, "CreatedBy", pid, "CreatedDate", now, "VisitCount", "0",
                    "PaymentOption", "");
            b.add("members", J.arr(List.of(J.obj("BusinessMemberId", st.newId(), "ProfileId", pid, "isAdmin", "true", "isOwner", "true"))));
            b.add("images", new JsonArray());
            b.add("products", new JsonArray());
            b.add("likes", new JsonArray());
            st.t("businesses").add(b);
        } else {
            b = st.business(bid);
            if (b == null) return J.fail("No such business");
            if (!canEdit(b, pid)) return J.fail("Only the owner or an admin can edit this business");
        }
        String country = or(r.get("CountryId"), "0");
        String state = place("states", "StateId", "StateName", r.get("StateId"), r.get("StateName"), "CountryId", country);
        String district = place("districts", "DistrictId", "DistrictName", r.get("DistrictCountyId"), r.get("DistrictCountyName"), "StateId", state);
        String taluka = place("talukas", "TalukaId", "TalukaName", r.get("SubDistrictCountyId"), r.get("SubDistrictCountyName"), "DistrictId", district);
        String city = place("cities", "CityId", "CityName", r.get("CityId"), r.get("CityName"), "TalukaId", taluka);
        String area = place("areas", "AreaId", "AreaName", r.get("AreaId"), r.get("Area"), "CityId", city);
        J.put(b, "BusinessName", name);
        for (String k : new String[]{"BusinessAddress", "Pincode", "Latitude", "Longitude", "ContactNo1", "ContactNo2", "Email",
                "Website", "Owner", "OtherLink1", "OtherLink2", "GSTNO", "BusinessStatus", "BusinessTypeId", "NatureOfBusinessId",
                "BusinessCategoryId", "CountryName"})
            J.put(b, k, r.get(k).trim());
        J.put(b, "landmark", r.get("Landmark").trim());
        J.put(b, "CountryId", country);
        J.put(b, "StateId", state);
        J.put(b, "DistrictCountyId", district);
        J.put(b, "SubDistrictCountyId", taluka);
        J.put(b, "CityId", city);
        J.put(b, "AreaId", area);
        J.put(b, "UpdatedBy", pid);
        J.put(b, "UpdatedDate", now);
        b.add("Tags", J.strArr(J.csv(r.get("Tags"))));
        b.add("Categories", J.strArr(J.csv(r.get("Categories"))));
        // images: ImageData file parts paired by order with FileName text parts
        List<Req.Part> files = r.files("ImageData");
        List<String> names = r.texts("FileName");
        JsonArray imgs = b.getAsJsonArray("images");
        int existing = imgs.size();
        List<String> newIds = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            String imgId = st.newId();
            String fn = (i < names.size() ? names.get(i) : "image" + i + ".jpeg").replaceAll("[^A-Za-z0-9._-]", "_");
            String file = imgId + "_" + fn;
            st.putUpload("/Uploaded_Images/Business_Images/" + bid + "/" + file, files.get(i).data);
            imgs.add(J.obj("ImageId", imgId, "File", file));
            newIds.add(imgId);
        }
        String def = r.get("DefaultImageId").trim();
        if (J.chosen(def)) {
            boolean known = false;
            for (JsonObject i : J.objs(b, "images")) if (J.s(i, "ImageId").equals(def)) known = true;
            if (known) J.put(b, "DefaultImageId", def);
            else {
                int pos = J.toInt(def, 0);
                if (pos >= 1 && pos <= newIds.size() && existing == 0) J.put(b, "DefaultImageId", newIds.get(pos - 1));
                else if (pos > existing && pos - existing <= newIds.size()) J.put(b, "DefaultImageId", newIds.get(pos - existing - 1));
                else if (pos >= 1 && pos <= newIds.size()) J.put(b, "DefaultImageId", newIds.get(pos - 1));
            }
        }
        if (!J.chosen(J.s(b, "DefaultImageId")) && imgs.size() > 0) J.put(b, "DefaultImageId", J.s(imgs.get(0).getAsJsonObject(), "ImageId"));
        return J.ok("BusinessId", bid, "BusinessSerialNumber", J.s(b, "BusinessSerialNumber"));
    }

    private JsonObject editable(Req r) {
        JsonObject b = st.business(r.get("BusinessId"));
        return b != null && canEdit(b, profileId(r)) ? b : null;
    }

    private Object deleteLogo(Req r) {
        JsonObject b = editable(r);
        if (b == null) return J.fail("No such business or not allowed");
        JsonObject def = defaultImage(b);
        if (def == null) return J.fail("No logo");
        return removeImage(b, J.s(def, "ImageId"));
    }

    private Object removeImage(JsonObject b, String imageId) {
        JsonArray keep = new JsonArray();
        boolean found = false;
        for (JsonObject i : J.objs(b, "images")) {
            if (J.s(i, "ImageId").equals(imageId)) found = true;
            else keep.add(i);
        }
        if (!found) return J.fail("No such image");
        b.add("images", keep);
        if (J.s(b, "DefaultImageId").equals(imageId))
            J.put(b, "DefaultImageId", keep.size() == 0 ? "0" : J.s(keep.get(0).getAsJsonObject(), "ImageId"));
        return J.ok();
    }

    private Object deleteImage(Req r) {
        JsonObject b = editable(r);
        if (b == null) return J.fail("No such business or not allowed");
        return removeImage(b, r.get("ImageId").trim());
    }

    private Object setDefaultImage(Req r) {
        JsonObject b = editable(r);
        if (b == null) return J.fail("No such business or not allowed");
        for (JsonObject i : J.objs(b, "images"))
            if (J.s(i, "ImageId").equals(r.get("ImageId").trim())) {
                J.put(b, "DefaultImageId", J.s(i, "ImageId"));
                return J.ok();
            }
        return J.fail("No such image");
    }

    private Object updateCode(Req r) {
        JsonObject b = editable(r);
        if (b == null) return J.fail("No such business or not allowed");
        String code = r.get("BusinessCode").trim();
        if (!code.matches("[A-Za-z0-9_-]{3,30}")) return J.fail("Code must be 3 to 30 letters or digits");
        for (JsonObject x : st.t("businesses"))
            if (x != b && J.s(x, "BusinessSerialNumber").equalsIgnoreCase(code)) return J.fail("This code is already taken");
        J.put(b, "BusinessSerialNumber", code);
        return J.ok("BusinessSerialNumber", code);
    }

    // ------------------------------------------------------------------ products

    private Object addProduct(Req r) {
        JsonObject b = editable(r);
        if (b == null) return J.fail("No such business or not allowed");
        String name = r.get("ProductName").trim();
        if (name.isEmpty()) return J.fail("Product name is required");
        String pxid = r.get("BusinessXProductId").trim();
        JsonArray products = b.getAsJsonArray("products");
        if (products == null) b.add("products", products = new JsonArray());
        JsonObject p = null;
        if (J.chosen(pxid)) {
            for (JsonObject x : J.objs(b, "products")) if (J.s(x, "BusinessXProductId").equals(pxid)) p = x;
            if (p == null) return J.fail("No such product");
        } else {
            for (JsonObject x : J.objs(b, "products"))
                if (J.s(x, "ProductName").equalsIgnoreCase(name)) return J.fail("This product is already listed");
            pxid = st.newId();
            p = J.obj("BusinessXProductId", pxid, "ProductId", st.newId(), "AddedBy", profileId(r),
                    "AddedDate", Store.now("yyyy-MM-dd HH:mm:ss"), "DefaultImageId", "0");
            p.add("images", new JsonArray());
            products.add(p);
        }
        J.put(p, "ProductName", name);
        J.put(p, "ProductDescription", r.get("ProductDescription").trim());
        J.put(p, "ProductTags", r.get("Tags").trim());
        List<Req.Part> files = r.files("ImageData");
        List<String> names = r.texts("FileName");
        JsonArray imgs = p.getAsJsonArray("images");
        for (int i = 0; i < files.size(); i++) {
            String imgId = st.newId();
            String file = imgId + "_" + (i < names.size() ? names.get(i) : "product" + i + ".jpeg").replaceAll("[^A-Za-z0-9._-]", "_");
            st.putUpload("/Uploaded_Images/Business_Images/" + J.s(b, "BusinessId") + "/" + pxid + "/" + file, files.get(i).data);
            imgs.add(J.obj("ImageId", imgId, "File", file));
        }
        if (!J.chosen(J.s(p, "DefaultImageId")) && imgs.size() > 0) J.put(p, "DefaultImageId", J.s(imgs.get(0).getAsJsonObject(), "ImageId"));
        return J.ok("BusinessXProductId", pxid);
    }

    private Object products(Req r) {
        JsonObject b = st.business(r.get("BusinessId"));
        if (b == null) return J.fail("No such business");
        int per = Math.max(1, r.num("ItemPerPage", 500));
        int page = Math.max(1, r.num("pageNo", 1));
        List<JsonObject> all = J.objs(b, "products");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = (page - 1) * per; i < all.size() && i < page * per; i++) {
            JsonObject p = all.get(i);
            JsonObject img = defaultImage(p);
            String f = img == null ? "" : J.s(img, "File");
            StringBuilder packed = new StringBuilder();
            for (JsonObject x : J.objs(p, "images")) packed.append(J.s(x, "ImageId")).append(":#:").append(J.s(x, "File")).append(',');
            StringBuilder tags = new StringBuilder(); // packed "id:#:name," as the app reads them
            for (String t : J.csv(J.s(p, "ProductTags"))) tags.append(bizTagId(t)).append(":#:").append(t).append(',');
            rows.add(J.obj("AddedBy", J.s(p, "AddedBy"), "AddedByName", fullName(st.profileById(J.s(p, "AddedBy"))),
                    "AddedDate", J.s(p, "AddedDate"), "BusinessId", J.s(b, "BusinessId"), "BusinessXProductId", J.s(p, "BusinessXProductId"),
                    "DefaultImageId", img == null ? "0" : J.s(img, "ImageId"), "MobileMidImageName", f, "OriginalImageName", f,
                    "PhotoCount", J.objs(p, "images").size(), "ProductDescription", J.s(p, "ProductDescription"),
                    "ProductId", J.s(p, "ProductId"), "ProductImages", packed.toString(), "ProductName", J.s(p, "ProductName"),
                    "ProductTags", tags.toString(), "RowNum", i + 1, "ThumbImageName", f, "WebMidImageName", f));
        }
        return J.ok("data", J.nest("dtData", rows));
    }

    private Object deleteProduct(Req r) {
        JsonObject b = editable(r);
        if (b == null) return J.fail("No such business or not allowed");
        JsonArray keep = new JsonArray();
        boolean found = false;
        for (JsonObject p : J.objs(b, "products")) {
            if (J.s(p, "BusinessXProductId").equals(r.get("BusinessXProductId").trim())) found = true;
            else keep.add(p);
        }
        if (!found) return J.fail("No such product");
        b.add("products", keep);
        return J.ok();
    }

    // ------------------------------------------------------------------ business, admins, ownership

    private Object deleteBusiness(Req r) {
        JsonObject b = st.business(r.get("BusinessId"));
        if (b == null) return J.fail("No such business");
        if (!isOwner(b, profileId(r))) return J.fail("Only the owner can delete this business");
        st.t("businesses").remove(b);
        for (Set<String> s : st.shortlists.values()) s.remove(J.s(b, "BusinessId"));
        return J.ok();
    }

    private Object exitAdmin(Req r) {
        JsonObject b = st.business(r.get("BusinessId"));
        String pid = profileId(r);
        JsonObject m = member(b, pid);
        if (m == null) return J.fail("Not an admin of this business");
        if (J.b(m, "isOwner")) return J.fail("The owner cannot exit; transfer the ownership first");
        removeMember(b, J.s(m, "BusinessMemberId"));
        return J.ok();
    }

    private void removeMember(JsonObject b, String memberId) {
        JsonArray keep = new JsonArray();
        for (JsonObject m : J.objs(b, "members")) if (!J.s(m, "BusinessMemberId").equals(memberId)) keep.add(m);
        b.add("members", keep);
    }

    private Object members(Req r) {
        JsonObject b = st.business(r.get("BusinessId"));
        if (b == null) return J.fail("No such business");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : J.objs(b, "members")) {
            JsonObject p = st.profileById(J.s(m, "ProfileId"));
            rows.add(J.obj("BusinessMemberId", J.s(m, "BusinessMemberId"), "ProfileId", J.s(m, "ProfileId"),
                    "BusinessId", J.s(b, "BusinessId"), "isAdmin", J.s(m, "isAdmin"), "isOwner", J.s(m, "isOwner"),
                    "ProfileName", or(fullName(p), J.s(m, "Name")), "MobileNo", J.s(p, "MobileNo"), "profileImage", J.s(p, "profileImage")));
        }
        return J.ok("data", J.nest("dtData", rows));
    }

    /** Adds an admin by phone number; a number without a profile gets one (to log in with later). */
    private Object addMember(Req r) {
        JsonObject b = editable(r);
        if (b == null) return J.fail("No such business or not allowed");
        String mobile = Store.digits(r.get("ContactNo"));
        String cc = Store.digits(r.get("CountryCode"));
        if (!cc.isEmpty() && mobile.startsWith(cc) && mobile.length() > 10) mobile = mobile.substring(cc.length());
        if (mobile.length() < 6) return J.fail("Invalid mobile number");
        String name = r.get("Name").trim();
        JsonObject p = st.profileByMobile(mobile);
        if (p == null) {
            String id = st.newId();
            String[] parts = name.split("\\s+", 2);
            p = J.obj("ProfileId", id, "DeviceId", "DEV" + id, "FirstName", parts[0], "LastName", parts.length > 1 ? parts[1] : "",
                    "eMailAddress", "", "MobileNo", mobile, "CountryCode", cc.isEmpty() ? "" : "+" + cc, "CountryName", "",
                    "CountryId", "", "profileImage", "", "isMobileVerified", "false", "isEMailVerified", "false");
            st.t("profiles").add(p);
        }
        if (member(b, J.s(p, "ProfileId")) != null) return J.fail("Already an admin of this business");
        b.getAsJsonArray("members").add(J.obj("BusinessMemberId", st.newId(), "ProfileId", J.s(p, "ProfileId"),
                "isAdmin", r.get("isAdmin").isEmpty() ? "true" : r.get("isAdmin"), "isOwner", "false", "Name", name));
        return J.ok();
    }

    private Object deleteMember(Req r) {
        JsonObject b = st.business(r.get("BusinessId"));
        if (b == null || !isOwner(b, profileId(r))) return J.fail("Only the owner can remove admins");
        for (JsonObject m : J.objs(b, "members")) {
            if (J.s(m, "BusinessMemberId").equals(r.get("BusinessMemberId").trim())
                    || (!J.chosen(r.get("BusinessMemberId")) && J.s(m, "ProfileId").equals(r.get("ProfileId").trim()))) {
                if (J.b(m, "isOwner")) return J.fail("The owner cannot be removed");
                removeMember(b, J.s(m, "BusinessMemberId"));
                return J.ok();
            }
        }
        return J.fail("No such admin");
    }

    private Object transferOwnership(Req r) {
        JsonObject b = st.business(r.get("BusinessId"));
        String pid = profileId(r);
        if (b == null || !isOwner(b, pid)) return J.fail("Only the owner can transfer the ownership");
        JsonObject to = member(b, r.get("ProfileId").trim());
        if (to == null) return J.fail("The new owner must be an admin first");
        for (JsonObject m : J.objs(b, "members")) J.put(m, "isOwner", m == to);
        J.put(to, "isAdmin", "true");
        return J.ok();
    }

    // ------------------------------------------------------------------ packages and payments

    private Object packages(Req r) {
        String cat = r.get("BusinessCategoryId").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : st.t("packages")) {
            List<String> cats = J.strings(p, "BusinessCategoryIds");
            if (!J.b(p, "IsActive") || (!cats.isEmpty() && J.chosen(cat) && !cats.contains(cat))) continue;
            JsonObject o = p.deepCopy();
            o.remove("BusinessCategoryIds");
            rows.add(o);
        }
        return J.ok("data", J.nest("dtData", rows));
    }

    /** The promo row if the code is active, unexpired and valid for the package; else null. */
    JsonObject promo(String code, String packageId) {
        return promo(st, code, packageId);
    }

    static JsonObject promo(Store st, String code, String packageId) {
        if (code == null) return null;
        for (JsonObject c : st.t("promoCodes")) {
            if (!J.s(c, "PromoCode").equalsIgnoreCase(code.trim()) && !J.s(c, "PromoCodeId").equals(code.trim())) continue;
            if (!J.b(c, "IsActive")) return null;
            String till = J.s(c, "ValidTill");
            if (!till.isEmpty() && till.compareTo(Store.now("yyyy-MM-dd")) < 0) return null;
            List<String> pk = J.strings(c, "PackageIds");
            if (!pk.isEmpty() && !pk.contains(packageId)) return null;
            return c;
        }
        return null;
    }

    /** Discount in currency units for a package amount. */
    static double discount(JsonObject promo, double amount) {
        if (promo == null) return 0;
        double v = J.toDouble(J.s(promo, "DiscountValue"), 0);
        double d = J.s(promo, "DiscountType").equalsIgnoreCase("amount") ? v : Math.round(amount * v) / 100.0;
        return Math.min(d, amount);
    }

    private Object checkPromo(Req r) {
        JsonObject pkg = st.find("packages", "MembershipPackageId", r.get("PackageId").trim());
        JsonObject c = pkg == null ? null : promo(r.get("PromoCode"), J.s(pkg, "MembershipPackageId"));
        if (c == null) return J.ok("isValid", "false", "Discount", "0", "PromoCodeId", "0", "Message", "Invalid promo code");
        double d = discount(c, J.toDouble(J.s(pkg, "Amount"), 0));
        return J.ok("isValid", "true", "Discount", fmt(d), "PromoCodeId", J.s(c, "PromoCodeId"));
    }

    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.US, "%.2f", d);
    }

    /** Records a manual payment report; the listing shows "waiting for confirmation", never paid. */
    private Object manualPayment(Req r) {
        JsonObject b = st.business(r.get("BusinessId"));
        JsonObject pkg = st.find("packages", "MembershipPackageId", r.get("PackageId").trim());
        String option = r.get("PaymentOption").trim();
        if (b == null || pkg == null) return J.fail("No such business or package");
        if (!option.equals("1") && !option.equals("2") && !option.equals("5")) return J.fail("Unknown payment option");
        String promoId = r.get("PromoCodeId").trim();
        JsonObject promo = J.chosen(promoId) ? promo(promoId, J.s(pkg, "MembershipPackageId")) : null;
        if (J.chosen(promoId) && promo == null) return J.fail("Invalid promo code");
        double amount = J.toDouble(J.s(pkg, "Amount"), 0);
        JsonObject rep = new JsonObject();
        for (java.util.Map.Entry<String, String> e : r.p.entrySet())
            if (!e.getKey().equalsIgnoreCase("WSParam") && !e.getKey().equalsIgnoreCase("Action")) J.put(rep, e.getKey(), e.getValue());
        J.put(rep, "PaymentReportId", st.newId());
        J.put(rep, "AmountDue", fmt(amount - discount(promo, amount)));
        J.put(rep, "Status", "Pending");
        J.put(rep, "AddedOn", Store.now("yyyy-MM-dd HH:mm:ss"));
        st.t("paymentReports").add(rep);
        J.put(b, "PaymentOption", option);
        return J.ok("PaymentReportId", J.s(rep, "PaymentReportId"));
    }
}
