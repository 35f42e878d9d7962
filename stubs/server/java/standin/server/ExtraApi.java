/*
 * Stand-in for the app's backend (test support, not app code): classifieds (ids, image upload,
 * post, public list paged by LastUpdatedDate, my list, delete, categories), writer profiles and
 * the national writers list, the bloggers directory and blogger registration, user-submitted
 * news/blogs, the newsletter subscription and the public poll.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class ExtraApi {
    private final Store st;

    private ExtraApi(Store st) {
        this.st = st;
    }

    static void register(StandInServer.Routes r, Store st) {
        ExtraApi x = new ExtraApi(st);
        r.asmx.put("getUniqueIdNumber", q -> J.ok("UniqueId", st.newId()));
        r.asmx.put("UploadImageForClassified", x::uploadClassifiedImage);
        r.asmx.put("AddClassified", x::addClassified);
        r.asmx.put("GetClassifiedList", x::classifieds);
        r.asmx.put("GetMyClassifiedList", x::myClassifieds);
        r.asmx.put("DeleteClassified", x::deleteClassified);
        r.asmx.put("ClassifiedCategories", x::classifiedCategories);

        r.asmx.put("WriterTypeList", q -> J.ok("data", J.nest("dtData", x.writerTypes())));
        r.asmx.put("WritersRegistration", x::registerWriter);
        r.asmx.put("getWriterDetails", x::writerDetails);
        r.asmx.put("GetWritersList", x::writersList);

        r.asmx.put("GetBloggerDirectory", x::bloggerDirectory);
        r.asmx.put("getBloggerDetailsByProfileId", x::myBlogger);
        r.asmx.put("AddUpdateBlogger", x::addBlogger);

        r.asmx.put("GetSubmittedNewsList", x::submittedList);
        r.asmx.put("DeleteSubmittedContent", x::deleteSubmission);
        r.actions.put("LoadMoreSubmittedNews", x::submittedFlip);
        // Not in the app's code: the submit call for the missing news/blog submission screen.
        r.asmx.put("AddSubmittedContent", x::addSubmission);
        r.actions.put("addsubmittedcontent", x::addSubmission);

        r.asmx.put("InsertSubscribeforNewsletter", x::subscribe);

        r.glued.put("getPollDetails", x::poll);
        r.glued.put("UpdatePollVote", x::vote);
    }

    static byte[] base64(String s) {
        try {
            String t = s.trim();
            int comma = t.startsWith("data:") ? t.indexOf(',') : -1;
            if (comma >= 0) t = t.substring(comma + 1);
            return Base64.getMimeDecoder().decode(t);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String safeName(String name, String dflt) {
        String n = name == null ? "" : name.trim().replaceAll("[^A-Za-z0-9._-]", "_");
        return n.isEmpty() ? dflt : n;
    }

    private String profileId(Req r) {
        JsonObject p = st.profileByDevice(r.device());
        return p == null ? "" : J.s(p, "ProfileId");
    }

    // ------------------------------------------------------------------ classifieds

    private Object uploadClassifiedImage(Req r) {
        String cid = r.get("ClassifiedId").trim();
        byte[] data = base64(r.get("ImageData"));
        if (!J.chosen(cid)) return J.fail("ClassifiedId is required");
        if (data == null || data.length == 0) return J.fail("ImageData is not base64");
        String file = safeName(r.get("FileName"), st.newId() + ".jpg");
        String path = "/Profile_Images/" + cid + "/" + file;
        st.putUpload(path, data);
        return J.ok("ImageName", file, "imageUrl", r.base + path);
    }

    private String categoryNames(String ids) {
        List<String> names = new ArrayList<>();
        for (String id : J.csv(ids)) {
            JsonObject c = st.find("classifiedCategories", "CategoryId", id);
            if (c != null) names.add(J.s(c, "CategoryName"));
        }
        return String.join(", ", names);
    }

    /** Upsert by ClassifiedId, so a Volley retry of the same post does not make a second one. */
    private Object addClassified(Req r) {
        String text = r.get("ClassifiedFullText").trim();
        if (text.isEmpty()) return J.fail("Details are required");
        String cid = r.get("ClassifiedId").trim();
        if (!J.chosen(cid)) cid = st.newId();
        JsonObject c = st.find("classifieds", "ClassifiedId", cid);
        if (c == null) {
            c = J.obj("ClassifiedId", cid, "DeviceId", r.device());
            st.t("classifieds").add(c);
        } else if (!J.s(c, "DeviceId").equals(r.device())) return J.fail("Not your classified");
        J.put(c, "StartDate", r.get("FromDate").trim());
        J.put(c, "EndDate", r.get("EndDate").trim());
        J.put(c, "ClassifiedText", text);
        J.put(c, "ThumbImage", r.get("ThumbImage").trim());
        J.put(c, "Tags", r.get("Tags").trim());
        J.put(c, "CategoryIds", r.get("ClassifiedCategoryIds").trim());
        J.put(c, "CategoryList", categoryNames(r.get("ClassifiedCategoryIds")));
        // hidCity is the picked suggestion's AddressId, "CityId~TalukaId~...~names".
        J.put(c, "CityId", r.get("hidCity").trim().split("~")[0]);
        J.put(c, "City", r.get("City").trim());
        J.put(c, "LanguageId", r.get("LanguageId").trim());
        J.put(c, "LastUpdatedDate", Store.now("yyyy-MM-dd HH:mm:ss.SSS"));
        return J.ok("ClassifiedId", cid);
    }

    private static JsonObject classifiedRow(JsonObject c) {
        return J.obj("ClassifiedId", J.s(c, "ClassifiedId"), "StartDate", J.s(c, "StartDate"), "EndDate", J.s(c, "EndDate"),
                "ClassifiedText", J.s(c, "ClassifiedText"), "ThumbImage", J.s(c, "ThumbImage"), "Tags", J.s(c, "Tags"),
                "LastUpdatedDate", J.s(c, "LastUpdatedDate"), "LanguageId", J.s(c, "LanguageId"),
                "CategoryList", J.s(c, "CategoryList"), "City", J.s(c, "City"), "CityId", J.s(c, "CityId"));
    }

    private static boolean expired(JsonObject c) {
        String end = J.s(c, "EndDate");
        if (end.isEmpty()) return false;
        try {
            SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            f.setLenient(false);
            Date d = f.parse(end);
            return d.before(f.parse(f.format(new Date())));
        } catch (ParseException e) {
            return false;
        }
    }

    private List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((JsonObject c) -> J.s(c, "LastUpdatedDate")).reversed());
        return out;
    }

    private Object classifieds(Req r) {
        String tag = r.get("TagName").trim();
        String city = r.get("CityId").trim();
        String lang = r.get("LanguageId").trim();
        String cursor = r.get("TimeStamp").trim();
        int limit = Math.max(1, r.num("ItemPerPage", 10)) + 1; // one extra row tells the app that more exist
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : newestFirst(st.t("classifieds"))) {
            if (expired(c)) continue;
            if (!cursor.isEmpty() && J.s(c, "LastUpdatedDate").compareTo(cursor) >= 0) continue;
            if (J.chosen(city) && !J.s(c, "CityId").equals(city)) continue;
            String cl = J.s(c, "LanguageId");
            if (J.chosen(lang) && J.chosen(cl) && !cl.equals(lang)) continue;
            if (!tag.isEmpty() && !J.containsCi(J.s(c, "Tags") + " " + J.s(c, "CategoryList") + " " + J.s(c, "ClassifiedText")
                    + " " + J.s(c, "City"), tag)) continue;
            rows.add(classifiedRow(c));
            if (rows.size() >= limit) break;
        }
        return J.ok("data", J.nest("dtData", rows));
    }

    private Object myClassifieds(Req r) {
        int per = Math.max(1, r.num("ItemPerPage", 100));
        int page = Math.max(1, r.num("PageNo", 1));
        List<JsonObject> mine = newestFirst(st.where("classifieds", "DeviceId", r.device()));
        List<JsonObject> rows = new ArrayList<>();
        for (int i = (page - 1) * per; i < mine.size() && i < page * per; i++) rows.add(classifiedRow(mine.get(i)));
        return J.ok("data", J.nest("dtData", rows));
    }

    private Object deleteClassified(Req r) {
        JsonObject c = st.find("classifieds", "ClassifiedId", r.get("ClassifiedId").trim());
        if (c == null || !J.s(c, "DeviceId").equals(r.device())) return J.fail("No such classified of yours");
        st.t("classifieds").remove(c);
        return J.ok();
    }

    private Object classifiedCategories(Req r) {
        String lang = r.get("LanguageId").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : st.t("classifiedCategories")) {
            String id = J.s(c, "CategoryId");
            String l = J.s(c, "LanguageId");
            if (J.chosen(lang) && J.chosen(l) && !l.equals(lang)) continue;
            rows.add(J.obj("CategoryId", id, "CategoryName", J.s(c, "CategoryName"), "LanguageId", l.isEmpty() ? lang : l,
                    "ParentCategoryId", J.chosen(J.s(c, "ParentCategoryId")) ? J.s(c, "ParentCategoryId") : "0",
                    "ChildCount", st.where("classifiedCategories", "ParentCategoryId", id).size()));
        }
        return J.ok("data", J.nest("dtData", rows));
    }

    // ------------------------------------------------------------------ writers

    private List<JsonObject> writerTypes() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : st.t("writerTypes"))
            rows.add(J.obj("WriterTypeId", J.s(w, "WriterTypeId"), "WriterTypeName", J.s(w, "WriterTypeName")));
        return rows;
    }

    /** Upsert by DeviceId, so a Volley retry does not register twice. */
    private Object registerWriter(Req r) {
        String name = r.get("Name").trim();
        if (name.isEmpty()) return J.fail("Name is required");
        if (!J.chosen(r.device())) return J.fail("Please log in");
        JsonObject w = st.find("writerProfiles", "DeviceId", r.device());
        if (w == null) {
            w = J.obj("DeviceId", r.device(), "ProfileId", profileId(r), "AddedOn", Store.now("yyyy-MM-dd HH:mm:ss"));
            st.t("writerProfiles").add(w);
        }
        JsonObject p = st.profileByDevice(r.device());
        J.put(w, "Name", name);
        J.put(w, "ContactNo", r.get("ContactNo").trim());
        J.put(w, "EMail", r.any("EmailAddress", "EMail").trim());
        J.put(w, "Organization", r.get("Organization").trim());
        J.put(w, "AboutMe", r.get("AboutMe").trim());
        J.put(w, "StateId", r.get("StateId").trim());
        J.put(w, "DistrictId", r.get("DistrictId").trim());
        J.put(w, "WriterTypes", r.get("WriterTypes").trim());
        J.put(w, "MobileNo", p == null ? r.get("ContactNo").trim() : J.s(p, "MobileNo"));
        return J.ok();
    }

    private Object writerDetails(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        JsonObject w = J.chosen(r.device()) ? st.find("writerProfiles", "DeviceId", r.device()) : null;
        if (w != null)
            rows.add(J.obj("Name", J.s(w, "Name"), "ContactNo", J.s(w, "ContactNo"), "EMail", J.s(w, "EMail"),
                    "Organization", J.s(w, "Organization"), "DistrictId", J.s(w, "DistrictId"), "StateId", J.s(w, "StateId"),
                    "AboutMe", J.s(w, "AboutMe"), "AddedOn", J.s(w, "AddedOn"), "MobileNo", J.s(w, "MobileNo"),
                    "WriterTypes", J.s(w, "WriterTypes")));
        return J.ok("data", J.nest("dtData", rows));
    }

    private String iam(String typeIds) {
        List<String> names = new ArrayList<>();
        for (String id : J.csv(typeIds)) {
            JsonObject t = st.find("writerTypes", "WriterTypeId", id);
            if (t != null) names.add(J.s(t, "WriterTypeName"));
        }
        return String.join(", ", names);
    }

    /** Writers of a state; District is a district name, or the state name (or "All") for the whole state. */
    private Object writersList(Req r) {
        String state = r.get("StateId").trim();
        String district = r.get("District").trim();
        JsonObject s = st.find("states", "StateId", state);
        boolean whole = district.isEmpty() || district.equalsIgnoreCase("All") || (s != null && J.s(s, "StateName").equalsIgnoreCase(district));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : st.t("writerProfiles")) {
            if (J.chosen(state) && !J.s(w, "StateId").equals(state)) continue;
            if (!whole) {
                JsonObject d = st.find("districts", "DistrictId", J.s(w, "DistrictId"));
                if (d == null || !J.s(d, "DistrictName").equalsIgnoreCase(district)) continue;
            }
            rows.add(J.obj("ProfileId", J.s(w, "ProfileId"), "Name", J.s(w, "Name"), "ContactNo", J.s(w, "ContactNo"),
                    "EMail", J.s(w, "EMail"), "Organization", J.s(w, "Organization"), "AboutMe", J.s(w, "AboutMe"),
                    "IAM", iam(J.s(w, "WriterTypes"))));
        }
        return J.ok("data", J.nest("dtData", rows));
    }

    // ------------------------------------------------------------------ bloggers

    private Object bloggerDirectory(Req r) {
        String q = r.get("SearchVal").trim();
        int per = Math.max(1, r.num("ItemPerPage", 100));
        int page = Math.max(1, r.num("PageNo", 1));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject b : st.t("bloggers")) {
            String links = String.join("|#|", J.strings(b, "Links")); // the app splits them on "|#|"
            if (!q.isEmpty() && !J.containsCi(J.s(b, "Name") + " " + links, q)) continue;
            JsonObject p = st.profileById(J.s(b, "ProfileId"));
            String img = p == null ? "" : J.s(p, "profileImage"); // the directory shows it as given: a full address
            hits.add(J.obj("BloggerId", J.s(b, "BloggerId"), "Name", J.s(b, "Name"), "ContactNo", J.s(b, "ContactNo"),
                    "EMail", J.s(b, "EMail"), "ProfileId", J.s(b, "ProfileId"), "AddedOn", J.s(b, "AddedOn"),
                    "Links", links, "profileImage", img.isEmpty() ? "" : r.base + "/Uploaded_Images/Profile_Images/" + img));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (int i = (page - 1) * per; i < hits.size() && i < page * per; i++) rows.add(hits.get(i));
        return J.ok("data", J.nest("Bloggerdata", rows));
    }

    private JsonObject bloggerOf(Req r) {
        String pid = profileId(r);
        return pid.isEmpty() ? null : st.find("bloggers", "ProfileId", pid);
    }

    private Object myBlogger(Req r) {
        JsonObject b = bloggerOf(r);
        List<JsonObject> data = new ArrayList<>(), links = new ArrayList<>();
        if (b != null) {
            data.add(J.obj("Name", J.s(b, "Name"), "ContactNo", J.s(b, "ContactNo"), "EMail", J.s(b, "EMail"),
                    "ProfileId", J.s(b, "ProfileId"), "BloggerId", J.s(b, "BloggerId")));
            int seq = 1;
            for (String l : J.strings(b, "Links"))
                links.add(J.obj("BloggerXLinkId", J.s(b, "BloggerId") + "-" + seq, "BloggerId", J.s(b, "BloggerId"), "Links", l, "Sequence", seq++));
        }
        JsonObject d = new JsonObject();
        d.add("Bloggerdata", J.arr(data));
        d.add("dtLinks", J.arr(links));
        return J.ok("data", d);
    }

    /** Register or update the device user's blogger entry (one per profile). */
    private Object addBlogger(Req r) {
        String pid = profileId(r);
        if (pid.isEmpty()) return J.fail("Please log in");
        String name = r.get("Name").trim();
        if (name.isEmpty()) return J.fail("Name is required");
        JsonObject b = bloggerOf(r);
        if (b == null) {
            b = J.obj("BloggerId", st.newId(), "ProfileId", pid, "AddedOn", Store.now("yyyy-MM-dd HH:mm:ss"));
            st.t("bloggers").add(b);
        }
        J.put(b, "Name", name);
        J.put(b, "ContactNo", r.get("ContactNo").trim());
        J.put(b, "EMail", r.any("EmailAddress", "EMail"));
        b.add("Links", J.strArr(J.csv(r.get("BlogLinks"))));
        return J.ok("BloggerId", J.s(b, "BloggerId"));
    }

    // ------------------------------------------------------------------ submitted news and blogs

    private Object addSubmission(Req r) {
        JsonObject p = st.profileByDevice(r.device());
        if (p == null) return J.fail("Please log in");
        String title = r.any("NewsTitle", "Title").trim();
        String text = r.any("NewsText", "Description", "Text").trim();
        if (title.isEmpty() || text.isEmpty()) return J.fail("Title and text are required");
        String id = st.newId();
        List<byte[]> images = new ArrayList<>();
        for (Req.Part part : r.files("ImageData")) images.add(part.data);
        if (images.isEmpty() && !r.get("ImageData").isEmpty()) {
            byte[] b = base64(r.get("ImageData"));
            if (b == null) return J.fail("ImageData is not base64");
            images.add(b);
        }
        List<String> files = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            String file = safeName(i == 0 ? r.get("FileName") : "", id + "_" + (i + 1) + ".jpg");
            st.putUpload("/img/news/PostedNews/" + id + "/" + file, images.get(i));
            files.add(file);
        }
        // PublishStatus as the app reads it: "0" pending, "1" published, anything else rejected.
        JsonObject s = J.obj("SubmittedNewsId", id, "NewsId", "0", "DeviceId", r.device(), "ProfileId", J.s(p, "ProfileId"),
                "ContentType", r.any("ContentType", "ContetnType").isEmpty() ? "News" : r.any("ContentType", "ContetnType"),
                "NewsTitle", title, "NewsText", text, "AddedOn", Store.stamp(), "PublishStatus", "0",
                "AddedBy", (J.s(p, "FirstName") + " " + J.s(p, "LastName")).trim());
        s.add("images", J.strArr(files));
        st.t("submissions").add(s);
        return J.ok("SubmittedNewsId", id);
    }

    private List<JsonObject> mySubmissions(Req r) {
        List<JsonObject> mine = new ArrayList<>(st.where("submissions", "DeviceId", r.device()));
        mine.sort(Comparator.comparing((JsonObject s) -> J.s(s, "AddedOn")).reversed());
        return mine;
    }

    private Object submittedList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : mySubmissions(r))
            rows.add(J.obj("SubmittedNewsId", J.s(s, "SubmittedNewsId"), "NewsTitle", J.s(s, "NewsTitle"),
                    "AddedOn", J.s(s, "AddedOn"), "PublishStatus", J.s(s, "PublishStatus"), "AddedBy", J.s(s, "AddedBy"),
                    "ContentType", J.s(s, "ContentType")));
        return J.ok("data", J.nest("newsdata", rows));
    }

    private Object submittedFlip(Req r) {
        String cursor = r.get("TimeStamp").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : mySubmissions(r)) {
            if (!cursor.isEmpty() && J.s(s, "AddedOn").compareTo(cursor) >= 0) continue;
            rows.add(J.obj("NewsId", J.s(s, "NewsId"), "NewsTitle", J.s(s, "NewsTitle"), "SubmittedNewsId", J.s(s, "SubmittedNewsId"),
                    "AddedOn", J.s(s, "AddedOn"), "PublishStatus", J.s(s, "PublishStatus"), "AddedBy", J.s(s, "AddedBy"),
                    "NewsText", J.s(s, "NewsText"), "ImageData", String.join(",", J.strings(s, "images"))));
        }
        return J.ok("dtData", J.nest("dtData", rows));
    }

    private Object deleteSubmission(Req r) {
        JsonObject s = st.find("submissions", "SubmittedNewsId", r.any("SubmittedContentId", "SubmittedNewsId"));
        if (s == null || !J.s(s, "DeviceId").equals(r.device())) return J.fail("No such submission of yours");
        st.t("submissions").remove(s);
        return J.ok();
    }

    // ------------------------------------------------------------------ newsletter and poll

    private Object subscribe(Req r) {
        String mail = r.any("eMail", "Email").trim();
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return J.fail("Invalid e-mail address");
        JsonObject s = st.find("newsletter", "eMail", mail);
        if (s == null) st.t("newsletter").add(s = J.obj("eMail", mail));
        J.put(s, "DeviceId", r.device());
        J.put(s, "LanguageId", r.get("LanguageId"));
        J.put(s, "AddedOn", Store.now("yyyy-MM-dd HH:mm:ss"));
        return J.ok();
    }

    private JsonObject currentPoll() {
        JsonObject cur = null;
        for (JsonObject p : st.t("polls")) if (J.s(p, "isOpen").equalsIgnoreCase("true")) cur = p;
        if (cur == null && !st.t("polls").isEmpty()) cur = st.t("polls").get(st.t("polls").size() - 1);
        return cur;
    }

    private Object poll(Req r) {
        JsonObject p = currentPoll();
        if (p == null) return J.fail("No poll");
        int total = 0;
        for (JsonObject o : J.objs(p, "Options")) total += J.i(o, "Votes");
        JsonArray opts = new JsonArray();
        int left = 100;
        List<JsonObject> list = J.objs(p, "Options");
        for (int i = 0; i < list.size(); i++) {
            JsonObject o = list.get(i);
            int pct = total == 0 ? 0 : (int) Math.round(J.i(o, "Votes") * 100.0 / total);
            if (total > 0 && i == list.size() - 1) pct = Math.max(0, left); // percentages add up to 100
            left -= pct;
            opts.add(J.obj("OptionId", J.s(o, "OptionId"), "OptionDescription", J.s(o, "OptionDescription"),
                    "Votes", J.i(o, "Votes"), "Percentage", pct));
        }
        return J.ok("PollId", J.s(p, "PollId"), "isOpen", J.s(p, "isOpen"), "PollQuestion", J.s(p, "PollQuestion"),
                "TotalVotes", total, "PollDataOptions", opts);
    }

    private Object vote(Req r) {
        JsonObject p = st.poll(r.get("PollId").trim());
        if (p == null || !J.s(p, "isOpen").equalsIgnoreCase("true")) return J.obj("Result", "Fail", "Message", "Poll is not open");
        for (JsonObject o : J.objs(p, "Options")) {
            if (J.s(o, "OptionId").equals(r.get("OptionId").trim())) {
                J.put(o, "Votes", J.i(o, "Votes") + 1);
                st.t("pollVotes").add(J.obj("PollId", J.s(p, "PollId"), "OptionId", J.s(o, "OptionId"),
                        "IPAddress", r.get("strIPAddress"), "AddedOn", Store.now("yyyy-MM-dd HH:mm:ss")));
                return J.obj("Result", "Success", "Votes", J.s(o, "Votes"));
            }
        }
        return J.obj("Result", "Fail", "Message", "No such option");
    }
}
