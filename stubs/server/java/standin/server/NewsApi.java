/*
 * Stand-in for the app's backend (test support, not app code): start-up settings, languages and
 * captions, the news feed (paged by UpdatedDate, tag and "following" feeds, location filter),
 * news details, likes, comments, followed tags/menu, writers, section lists, related news,
 * videos. Replies follow the shapes the app's callers parse.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class NewsApi {
    private final Store st;

    private NewsApi(Store st) {
        this.st = st;
    }

    /** Keys kept in the store for the server's own use; never sent in a news row. */
    private static final Set<String> INTERNAL = new HashSet<>(Arrays.asList(
            "LikesBase", "DislikesBase", "VideoId", "StateId", "DistrictId", "TalukaId", "CityId", "AreaId", "LanguageId"));

    static void register(StandInServer.Routes r, Store st) {
        NewsApi n = new NewsApi(st);
        n.indexTags();
        // Base A
        r.actions.put("AppStartedCombined", n::appStarted);
        r.actions.put("getlanguagexcaptionmaster", n::captions);
        r.actions.put("getSupportedLanguage", q -> J.ok("dtData", J.nest("dtLangCaption", n.languages())));
        r.actions.put("loadmorenews", n::loadMore);
        r.actions.put("getNewsDetails", n::newsDetails);
        r.actions.put("likenewsorcomment", q -> n.like(q, 1));
        r.actions.put("dislikenewsorcomment", q -> n.like(q, 0));
        r.actions.put("filternewscomment", n::comments);
        r.actions.put("postnewscommentboi", n::postComment);
        r.actions.put("getdefaultmenu", n::defaultMenu);
        r.actions.put("addprofilexdefaultmenu", n::toggleFollow);
        r.actions.put("getnewtagnameautocomplete", n::tagAutocomplete);
        r.actions.put("writerslist", n::writers);
        // Base B (glued onto BASE_URL) and Base C (GMAppService.asmx): same names
        r.glued.put("getNewsCommentAndLikeDisLikeCount", n::counts);
        r.glued.put("AddNewsRating", n::addNewsRating);
        r.glued.put("getSectionNewsListWithAdvertorial", n::sectionList);
        r.glued.put("getSectionNewsListWithAdvertorialPreview", n::sectionPreview);
        r.glued.put("GetSectionPageNewsLoadMore", n::sectionLoadMore);
        r.glued.put("GetNewsVideos", n::videos);
        r.glued.put("GetRelatedNews", n::related);
        r.glued.put("GetNewsDetailsHTML", n::newsHtml);
        r.glued.put("getLiveUpdateWebURL", q -> J.obj("Status", "True", "URL", q.base + "/live"));
        r.glued.put("GetBePositiveLoadMore", n::bePositive);
        // Base D
        r.asmx.put("getSupportedLanguage", q -> J.ok("dtData", J.nest("dtLang", n.languages())));
        r.asmx.put("getTagsByNeswId", n::tagsOfNews);
    }

    // ------------------------------------------------------------------ start-up and language

    private static final String[] APP_KEYS = {"Version", "AppItemPerPage", "ShowDiwaliLights", "HomePageVideoImage",
            "HomePageVideoLink", "PayTMAccountName", "PayTMAccountNumber", "PayTMScanCodeImage", "SupportEMailAddress",
            "PromoVideos", "RecipeArticleId", "RecipeArticleName", "SuccessStoriesArticleId", "SuccessStoriesArticleName",
            "isLive", "DefaultKilometer", "ShowRecipe", "ShowBlog"};

    private Object appStarted(Req r) {
        JsonObject o = J.ok("ModifiedDate", st.setting("CaptionModifiedDate", "2024-01-01 00:00:00"));
        for (String k : APP_KEYS) J.put(o, k, J.s(st.settings, k));
        // The app loads these two as full image URLs; seeded values are paths on this server.
        for (String k : new String[]{"PayTMScanCodeImage", "HomePageVideoImage"}) {
            String v = J.s(st.settings, k);
            if (!v.isEmpty() && !v.startsWith("http")) J.put(o, k, r.base + "/" + v);
        }
        // The app overwrites Constant.ProfileImage with BOIDisplayPath + "Uploaded_Images/".
        J.put(o, "BOIDisplayPath", r.base + "/");
        return o;
    }

    private List<JsonObject> languages() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : st.t("languages"))
            out.add(J.obj("LanguageId", J.s(l, "LanguageId"), "LanguageName", J.s(l, "LanguageName"),
                    "NativeLanguageName", J.s(l, "NativeLanguageName")));
        return out;
    }

    /** Captions of every language (the app splits them by LanguageId); English fills gaps. */
    private Object captions(Req r) {
        Map<String, String> english = st.captions.getOrDefault("1", new LinkedHashMap<>());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : st.t("languages")) {
            String id = J.s(l, "LanguageId");
            Map<String, String> merged = new LinkedHashMap<>(english);
            merged.putAll(st.captions.getOrDefault(id, new LinkedHashMap<>()));
            for (Map.Entry<String, String> c : merged.entrySet())
                rows.add(J.obj("CaptionName", c.getKey(), "NativeCaptionName", c.getValue(), "LanguageId", id));
        }
        return J.ok("dtData", J.nest("dtLangCaption", rows));
    }

    // ------------------------------------------------------------------ news rows

    JsonObject row(JsonObject n) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, com.google.gson.JsonElement> e : n.entrySet())
            if (!INTERNAL.contains(e.getKey())) o.add(e.getKey(), e.getValue().deepCopy());
        String id = J.s(n, "NewsId");
        if (!o.has("Thumb")) J.put(o, "Thumb", "");
        if (!o.has("news_images") || !o.get("news_images").isJsonArray()) {
            JsonArray imgs = new JsonArray();
            if (!J.s(n, "Thumb").isEmpty()) imgs.add(J.s(n, "Thumb"));
            o.add("news_images", imgs);
        }
        J.put(o, "ThumbsUpCount", J.i(n, "LikesBase") + st.likes(id));
        J.put(o, "ThumbsDownCount", J.i(n, "DislikesBase") + st.dislikes(id));
        J.put(o, "CommentsCount", st.commentsOf(id).size());
        J.put(o, "timestamp", J.s(n, "UpdatedDate"));
        if (!o.has("isVideoNews")) J.put(o, "isVideoNews", J.s(n, "VideoId").isEmpty() ? "False" : "True");
        for (String k : new String[]{"NewsSubTitle", "NewsDescription", "NewsText", "NewsDataTags", "SectionId",
                "SectionName", "NewsProvider", "ReadMoreLink", "NewsDate", "UpdatedDate"})
            if (!o.has(k)) J.put(o, k, "");
        o.addProperty("isFavorate", false);
        return o;
    }

    /** News of a language, newest first. Items without a LanguageId are shown in every language. */
    private List<JsonObject> newsFor(String lang) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : st.t("news")) {
            String l = J.s(n, "LanguageId");
            if (l.isEmpty() || !J.chosen(lang) || l.equals(lang)) out.add(n);
        }
        out.sort(Comparator.comparing((JsonObject n) -> J.s(n, "UpdatedDate")).reversed());
        return out;
    }

    private static List<JsonObject> olderThan(List<JsonObject> rows, String cursor) {
        if (cursor == null || cursor.trim().isEmpty()) return rows;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : rows) if (J.s(n, "UpdatedDate").compareTo(cursor.trim()) < 0) out.add(n);
        return out;
    }

    private boolean hasTag(JsonObject n, String tag) {
        String t = tag.trim().toLowerCase(Locale.ROOT);
        if (t.isEmpty()) return true;
        for (String x : J.csv(J.s(n, "NewsDataTags"))) if (x.toLowerCase(Locale.ROOT).equals(t)) return true;
        if (J.s(n, "SectionName").toLowerCase(Locale.ROOT).equals(t)) return true;
        return J.s(n, "NewsProvider").toLowerCase(Locale.ROOT).equals(t);
    }

    /** Location filter: each chosen id must match, or the item is placed only at a coarser level. */
    private static boolean inPlace(JsonObject n, Req r) {
        String[][] levels = {{"StateId", "StateId"}, {"DistrictCountyId", "DistrictId"},
                {"SubDistrictCountyId", "TalukaId"}, {"CityId", "CityId"}, {"AreaId", "AreaId"}};
        boolean any = false;
        for (String[] l : levels) if (J.chosen(r.get(l[0]))) any = true;
        if (!any) return true;
        boolean placed = false;
        for (String[] l : levels) if (J.chosen(J.s(n, l[1]))) placed = true;
        if (!placed) return false;
        for (String[] l : levels) {
            String want = r.get(l[0]);
            String have = J.s(n, l[1]);
            if (J.chosen(want) && J.chosen(have) && !want.trim().equals(have)) return false;
        }
        return true;
    }

    private int itemPerPage() {
        return J.toInt(st.setting("ItemPerPage", "10"), 10);
    }

    private Object loadMore(Req r) {
        String tag = r.get("TagName").trim();
        boolean tagSearch = r.get("isTagSearch").equalsIgnoreCase("true");
        List<String> followed = null;
        if (!tagSearch && tag.equalsIgnoreCase("following")) {
            followed = new ArrayList<>();
            for (String id : st.follows(r.device())) {
                JsonObject t = st.find("tags", "NewsTagId", id);
                if (t != null) followed.add(J.s(t, "NewsTagName"));
            }
        }
        List<JsonObject> page = new ArrayList<>();
        int limit = itemPerPage() + 1; // one extra row tells the app that more exist
        for (JsonObject n : olderThan(newsFor(r.get("LanguageId")), r.get("NewsDate"))) {
            if (followed != null) {
                boolean any = false;
                for (String f : followed) if (hasTag(n, f)) any = true;
                if (!any) continue;
            } else if (!tag.isEmpty() && !hasTag(n, tag)) continue;
            if (!inPlace(n, r)) continue;
            JsonObject o = row(n);
            // A seeded read-more link is a page on this server.
            String link = J.s(o, "ReadMoreLink");
            if (!link.isEmpty() && !link.startsWith("http")) J.put(o, "ReadMoreLink", r.base + "/" + link);
            page.add(o);
            if (page.size() >= limit) break;
        }
        return J.ok("ItemPerPage", itemPerPage(), "AndroidAdSlotAfterNewsCount", st.setting("AndroidAdSlotAfterNewsCount", "5"),
                "dtData", J.nest("dtData", page));
    }

    private Object newsDetails(Req r) {
        JsonObject n = st.news(r.get("NewsId"));
        List<JsonObject> rows = new ArrayList<>();
        if (n != null) rows.add(row(n));
        return J.obj("status", n != null ? "true" : "false", "dtData", J.nest("dtData", rows));
    }

    private Object newsHtml(Req r) {
        JsonObject n = st.news(r.get("NewsId"));
        if (n == null) return J.fail("No such news");
        return J.ok("NewsData", row(n));
    }

    // ------------------------------------------------------------------ likes and comments

    private String voter(Req r) {
        String d = r.device();
        return J.chosen(d) ? d : "anonymous-" + st.newId();
    }

    private Object like(Req r, int dflt) {
        String id = r.any("EntityId", "NewsId");
        if (st.news(id) == null && st.find("comments", "CommentId", id) == null) return J.fail("No such news or comment");
        String type = r.get("ThumbsUpType").trim();
        int kind = type.equals("1") ? 1 : type.equals("0") ? 0 : dflt;
        st.vote(id, voter(r), kind);
        JsonObject n = st.news(id);
        int baseUp = n == null ? 0 : J.i(n, "LikesBase"), baseDown = n == null ? 0 : J.i(n, "DislikesBase");
        return J.ok("ThumbsUpCount", baseUp + st.likes(id), "ThumbsDownCount", baseDown + st.dislikes(id));
    }

    private Object addNewsRating(Req r) {
        String id = r.get("NewsId");
        if (st.news(id) == null) return J.obj("Result", "Fail", "status", "false");
        st.vote(id, voter(r), r.get("IsThumbsUp").equalsIgnoreCase("true") ? 1 : 0);
        return J.obj("Result", "Success", "status", "true");
    }

    private Object counts(Req r) {
        JsonObject n = st.news(r.get("NewsId"));
        if (n == null) return J.obj("Result", "Fail", "ThumbsUpCount", "0", "ThumbsDownCount", "0", "comment_count", "0");
        JsonObject row = row(n);
        return J.obj("Result", "Success", "ThumbsUpCount", J.s(row, "ThumbsUpCount"),
                "ThumbsDownCount", J.s(row, "ThumbsDownCount"), "comment_count", J.s(row, "CommentsCount"));
    }

    private Object comments(Req r) {
        List<JsonObject> list = new ArrayList<>(st.commentsOf(r.get("NewsId")));
        list.sort(Comparator.comparing((JsonObject c) -> J.s(c, "CommentUTCDate")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : list) {
            JsonObject o = c.deepCopy();
            o.remove("DeviceId");
            J.put(o, "ThumbsUpCount", st.likes(J.s(c, "CommentId")));
            J.put(o, "ThumbsDownCount", st.dislikes(J.s(c, "CommentId")));
            rows.add(o);
        }
        return J.ok("dtData", J.nest("dtData", rows));
    }

    private Object postComment(Req r) {
        String newsId = r.get("NewsId");
        String text = r.get("Comment").trim();
        if (st.news(newsId) == null) return J.fail("No such news");
        if (text.isEmpty()) return J.fail("Empty comment");
        JsonObject p = st.profileByDevice(r.device());
        String first = p == null ? "Guest" : J.s(p, "FirstName");
        String last = p == null ? "" : J.s(p, "LastName");
        String id = st.newId();
        st.t("comments").add(J.obj("CommentId", id, "NewsId", newsId, "ParentCommentId", r.any("ParentCommentId").isEmpty() ? "0" : r.get("ParentCommentId"),
                "CommentDate", Store.now("yyyy-MM-dd HH:mm:ss"), "CommentUTCDate", Store.stamp(),
                "AuthorDetails", (first + " " + last).trim(), "CommentText", text, "FirstName", first, "LastName", last,
                "DeviceId", r.device(), "NotifyMe", r.get("NotifyMe")));
        return J.ok("CommentId", id);
    }

    // ------------------------------------------------------------------ tags, menu, writers

    /** Every tag named by a news item, section or writer gets a tag row (and an id). */
    private void indexTags() {
        for (JsonObject w : st.t("writers")) ensureTag(J.s(w, "providername"), "writer", J.s(w, "NewsTagId"));
        for (JsonObject n : st.t("news")) {
            for (String t : J.csv(J.s(n, "NewsDataTags"))) ensureTag(t, "topic", null);
            if (!J.s(n, "NewsProvider").isEmpty()) ensureTag(J.s(n, "NewsProvider"), "writer", null);
            JsonObject sec = st.find("tags", "NewsTagId", J.s(n, "SectionId"));
            if (sec != null && J.s(n, "SectionName").isEmpty()) J.put(n, "SectionName", J.s(sec, "NewsTagName"));
        }
    }

    private JsonObject tagByName(String name) {
        for (JsonObject t : st.t("tags")) if (J.s(t, "NewsTagName").equalsIgnoreCase(name.trim())) return t;
        return null;
    }

    private JsonObject ensureTag(String name, String kind, String id) {
        if (name == null || name.trim().isEmpty()) return null;
        JsonObject t = id != null && !id.isEmpty() ? st.find("tags", "NewsTagId", id) : tagByName(name);
        if (t == null) {
            t = J.obj("NewsTagId", id != null && !id.isEmpty() ? id : st.newId(), "NewsTagName", name.trim(),
                    "Kind", kind, "DisplaySequence", "999", "LanguageId", "");
            st.t("tags").add(t);
        }
        return t;
    }

    private Object defaultMenu(Req r) {
        String lang = r.get("languageId");
        Set<String> mine = st.follows(r.device());
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> sections = new ArrayList<>();
        for (JsonObject t : st.t("tags")) {
            String l = J.s(t, "LanguageId");
            boolean langOk = l.isEmpty() || !J.chosen(lang) || l.equals(lang);
            if ((J.s(t, "Kind").equals("section") && langOk) || mine.contains(J.s(t, "NewsTagId"))) sections.add(t);
        }
        sections.sort(Comparator.comparingInt((JsonObject t) -> J.i(t, "DisplaySequence")));
        for (JsonObject t : sections)
            rows.add(J.obj("NewsTagId", J.s(t, "NewsTagId"), "NewsTagName", J.s(t, "NewsTagName"),
                    "DisplaySequence", J.s(t, "DisplaySequence"), "isProfileTag", mine.contains(J.s(t, "NewsTagId")) ? "1" : "0"));
        return J.ok("dtData", J.nest("dtData", rows));
    }

    /** Follow/unfollow: a known tag id toggles; NewsTagId=0 finds or makes the tag by name and follows it. */
    private Object toggleFollow(Req r) {
        String id = r.get("NewsTagId").trim();
        String name = r.get("NewsTagName").trim();
        Set<String> mine = st.follows(r.device());
        JsonObject t = J.chosen(id) ? st.find("tags", "NewsTagId", id) : null;
        if (t == null) {
            if (name.isEmpty()) return J.fail("No tag");
            t = ensureTag(name, "user", null);
            mine.add(J.s(t, "NewsTagId"));
            return J.ok("NewsTagId", J.s(t, "NewsTagId"), "isFollowed", "true");
        }
        String tid = J.s(t, "NewsTagId");
        boolean now = !mine.remove(tid);
        if (now) mine.add(tid);
        return J.ok("NewsTagId", tid, "isFollowed", now);
    }

    private Object tagAutocomplete(Req r) {
        String q = r.get("SearchVal").trim();
        List<JsonObject> rows = new ArrayList<>();
        if (!q.isEmpty()) {
            for (JsonObject t : st.t("tags")) {
                if (J.containsCi(J.s(t, "NewsTagName"), q))
                    rows.add(J.obj("NewsTagName", J.s(t, "NewsTagName"), "NewsTagId", J.s(t, "NewsTagId")));
                if (rows.size() >= 20) break;
            }
        }
        return J.ok("dtData", J.nest("dtData", rows));
    }

    private Object writers(Req r) {
        Set<String> mine = st.follows(r.device());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : st.t("writers")) {
            String name = J.s(w, "providername");
            JsonObject tag = ensureTag(name, "writer", J.s(w, "NewsTagId"));
            int count = 0;
            for (JsonObject n : newsFor(r.get("languageId"))) if (J.s(n, "NewsProvider").equalsIgnoreCase(name)) count++;
            rows.add(J.obj("providername", name, "MobileNo", J.s(w, "MobileNo"), "NewsCount", count,
                    "profileImage", J.s(w, "profileImage"), "NewsTagId", J.s(tag, "NewsTagId"),
                    "isDefault", mine.contains(J.s(tag, "NewsTagId")) ? "1" : "0"));
        }
        return J.ok("dtData", J.nest("dtData", rows));
    }

    private Object tagsOfNews(Req r) {
        JsonObject n = st.news(r.get("NewsId"));
        if (n == null) return J.fail("No such news");
        return J.ok("Tags", String.join(",", J.csv(J.s(n, "NewsDataTags"))));
    }

    // ------------------------------------------------------------------ sections, related, videos

    private List<JsonObject> section(String sid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : newsFor("")) if (J.s(n, "SectionId").equals(sid.trim())) out.add(n);
        return out;
    }

    private static final int SECTION_MAX = 50;

    private Object sectionList(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject n : section(r.get("SID"))) {
            if (a.size() >= SECTION_MAX) break;
            a.add(row(n));
        }
        return a;
    }

    /** Same rows and order as sectionList, reduced to ids and dates (both key spellings). */
    private Object sectionPreview(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject n : section(r.get("SID"))) {
            if (a.size() >= SECTION_MAX) break;
            a.add(J.obj("NewsId", J.s(n, "NewsId"), "news_id", J.s(n, "NewsId"), "NewsDate", J.s(n, "NewsDate"),
                    "news_date", J.s(n, "NewsDate"), "LastUpdatedDate", J.s(n, "UpdatedDate")));
        }
        return a;
    }

    private Object sectionLoadMore(Req r) {
        JsonArray a = new JsonArray();
        int limit = J.toInt(Store.digits(r.get("TopCount")), itemPerPage());
        for (JsonObject n : olderThan(section(r.get("SID")), r.get("TimeStamp"))) {
            if (a.size() >= limit) break;
            a.add(row(n));
        }
        return a;
    }

    private Object bePositive(Req r) {
        String tag = st.setting("BePositiveTag", "Positive");
        int limit = Math.max(1, r.num("TopCount", 10));
        JsonArray a = new JsonArray();
        for (JsonObject n : olderThan(newsFor(r.get("LanguageId")), r.get("TimeStamp"))) {
            if (!hasTag(n, tag)) continue;
            a.add(row(n));
            if (a.size() >= limit) break;
        }
        return a;
    }

    private Object videos(Req r) {
        JsonObject n = st.news(r.any("Newsid", "NewsId"));
        JsonArray a = new JsonArray();
        if (n != null && !J.s(n, "VideoId").isEmpty()) {
            String v = J.s(n, "VideoId");
            a.add(J.obj("Title", J.s(n, "NewsTitle"), "VideoEmbed",
                    "<iframe src=\"https://www.youtube.com/embed/" + v + "\"></iframe>", "ThumbnailPath", v));
        }
        return a;
    }

    /** Items sharing the section or a tag, most shared tags first, then newest. */
    private Object related(Req r) {
        JsonObject me = st.news(r.get("NewsId"));
        JsonArray a = new JsonArray();
        if (me == null) return a;
        int top = Math.max(1, r.num("TopCount", 5));
        Set<String> myTags = new HashSet<>();
        for (String t : J.csv(J.s(me, "NewsDataTags"))) myTags.add(t.toLowerCase(Locale.ROOT));
        List<Object[]> scored = new ArrayList<>();
        for (JsonObject n : newsFor(J.s(me, "LanguageId"))) {
            if (n == me) continue;
            int score = J.s(n, "SectionId").equals(J.s(me, "SectionId")) ? 1 : 0;
            for (String t : J.csv(J.s(n, "NewsDataTags"))) if (myTags.contains(t.toLowerCase(Locale.ROOT))) score += 2;
            if (score > 0) scored.add(new Object[]{score, n});
        }
        scored.sort((x, y) -> (Integer) y[0] - (Integer) x[0]); // stable: newest first within a score
        for (Object[] s : scored) {
            if (a.size() >= top) break;
            JsonObject o = row((JsonObject) s[1]);
            J.put(o, "news_id", J.s(o, "NewsId"));
            J.put(o, "news_title", J.s(o, "NewsTitle"));
            J.put(o, "news_date", J.s(o, "NewsDate"));
            J.put(o, "news_thum_url", J.s(o, "Thumb"));
            a.add(o);
        }
        return a;
    }
}
