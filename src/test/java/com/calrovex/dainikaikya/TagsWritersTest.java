package com.calrovex.dainikaikya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.tagsearch.FlipMainInListFragmentTagsearch;
import com.calrovex.dainikaikya.tagsearch.NavigationDrawerActivityTagSearch;
import com.calrovex.dainikaikya.util.Constant;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import se.emilsjolander.flipview.FlipView;

/**
 * Tags, following, writers, bloggers and my articles, each reached from the start the
 * way a reader reaches it (home drawer, the feed menu's "Explore" screen), against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class TagsWritersTest {

    @Before
    public void connect() throws Exception {
        // Restarts the server from the seed, so changes one test makes to the store, such as
        // follows or submissions, are not seen by the next test.
        StandIn.connect();
    }

    /** Screens opened last may still be loading; their replies must not reach the next test. */
    @After
    public void letLoadsFinish() {
        // Waits about a second while the looper runs, so replies to screens opened last arrive
        // while this test's server is still the current one.
        settle();
    }

    /** Taps a drawer row of the home screen; the drawer starts the screen after a short delay. */
    static Activity drawer(Activity home, int row) {
        ListView list = home.findViewById(R.id.list_slidermenu);
        // The row index is passed as both position and id; no row view is needed for the drawer's
        // click listener here.
        list.performItemClick(null, row, row);
        // Advances the main looper's clock by 300 ms so the screen start the drawer posts with a
        // delay runs before follow looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return StandIn.follow(home);
    }

    /** Lets background work that may have been started run for a moment. */
    static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // The condition only turns true once the second has passed, so the call always waits about
        // a second while the looper and background work run.
        StandIn.await(() -> System.currentTimeMillis() > end);
    }

    static boolean shows(Activity a, String text) {
        // Matches any visible text that contains the given text, so a title cut short on screen or
        // joined with other words still counts.
        return StandIn.await(() -> StandIn.texts(a.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text)));
    }

    /** The news list of the tag screen's current layout (detail or list). */
    static ListView newsList(Activity a) {
        ListView[] l = new ListView[1];
        // Waits for more than two rows, not just any, so the feed has loaded stories before the
        // list is used; after 30 s the list is returned as it is, possibly null.
        StandIn.await(() -> (l[0] = a.findViewById(R.id.amnil_ListView)) != null && l[0].getAdapter() != null && l[0].getCount() > 2);
        return l[0];
    }

    static void scrollToEnd(ListView list) {
        // Selects the last row, then gives the list a fixed 480 by 800 size and lays it out, so
        // the new position takes effect on the list's on-screen rows.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** The row of a list whose text contains the given text, or -1. */
    static int row(ListView list, String text) {
        // Builds each row fresh through the adapter with no view to reuse, so rows off screen are
        // found too; the first match wins, e.g. a search for "Rahul Deshmukh" matches the row
        // reading "Rahul Deshmukh  ( 3 )".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (StandIn.texts(v).stream().anyMatch(t -> t.contains(text))) return i;
        }
        return -1;
    }

    static ListView filled(Activity a, int id) {
        ListView[] l = new ListView[1];
        // Counts through the adapter, so it waits until the list has at least one row; after 30 s
        // the list is returned as it is.
        StandIn.await(() -> (l[0] = a.findViewById(id)) != null && l[0].getAdapter() != null && l[0].getAdapter().getCount() > 0);
        return l[0];
    }

    static Activity tap(Activity a, ListView list, String text) {
        int i = row(list, text);
        // Fails with the missing text in the message before clicking, so a missing row is not
        // clicked as position -1.
        assertTrue(text + " not listed", i >= 0);
        // Clicks with a freshly built row view at the found position, then waits for the screen
        // the click starts; follow returns null if none starts within 30 s.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return StandIn.follow(a);
    }

    /** The section tags the server's menu offers, in its display order. */
    static List<String> serverSections() {
        // Keeps only tags whose Kind is "section" and orders them by DisplaySequence, which is the
        // order the tags screen is expected to list.
        return StandIn.server.store().table("tags").stream().filter(t -> t.get("Kind").getAsString().equals("section"))
                .sorted(Comparator.comparingInt((JsonObject t) -> t.get("DisplaySequence").getAsInt()))
                .map(t -> t.get("NewsTagName").getAsString()).collect(Collectors.toList());
    }

    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // Adds every visible text of every row in order, so a row with two texts adds two entries.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.addAll(StandIn.texts(list.getAdapter().getView(i, null, list)));
        return out;
    }

    @Test
    public void tagsListsServerTagsOpensOneAndRemembersItAsRecentlyUsed() {
        Activity home = StandIn.home();
        // Drawer row 3 opens the tags screen in the drawer order this test expects.
        Activity tags = drawer(home, 3);
        assertTrue(tags instanceof ActivityTags);
        ListView all = filled(tags, R.id.list_NewsSection);
        assertEquals(serverSections(), rows(all));
        // No tag has been opened yet in this test, so the recently used list is hidden.
        assertEquals(View.GONE, tags.findViewById(R.id.List_RecentlyUsed).getVisibility());
        Activity sports = tap(tags, all, "Sports");
        assertTrue(sports instanceof NavigationDrawerActivityTagSearch);
        assertTrue(shows(sports, "State team clinches the national kabaddi title"));
        sports.finish();
        Activity again = drawer(home, 3);
        ListView recent = filled(again, R.id.List_RecentlyUsed);
        // Opening Sports once makes it the only recently used tag, while the full section list
        // keeps the server's order.
        assertEquals(List.of("Sports"), rows(recent));
        assertEquals(serverSections(), rows(filled(again, R.id.list_NewsSection)));
    }

    /** The heart of a row: the drawable resource it shows, or 0 when hidden. */
    static int heart(ListView list, String text) {
        View row = list.getAdapter().getView(row(list, text), null, list);
        ImageView iv = row.findViewById(R.id.iv_like);
        // getCreatedFromResId gives the drawable resource the heart was set from, so the test can
        // tell the empty heart from the filled one.
        return iv.getVisibility() == View.VISIBLE ? shadowOf(iv.getDrawable()).getCreatedFromResId() : 0;
    }

    static void tapHeart(ListView list, String text) {
        View row = list.getAdapter().getView(row(list, text), null, list);
        // Clicks the heart of a freshly built row; the check then waits for the list's own rows to
        // show the new heart.
        row.findViewById(R.id.iv_like).performClick();
    }

    static Set<String> followed(String device) {
        Set<String> names = new TreeSet<>();
        // The store keeps followed tag ids per device; they are turned into names through the tags
        // table, and the TreeSet sorts the names and drops repeats.
        Set<String> ids = StandIn.server.store().followedTagIds(device);
        for (JsonObject t : StandIn.server.store().table("tags"))
            if (ids.contains(t.get("NewsTagId").getAsString())) names.add(t.get("NewsTagName").getAsString());
        return names;
    }

    @Test
    public void followUnfollowAddTagWithSuggestionsAndSearchByTypedTag() {
        // Follows are kept per device, so the test reads the device id that logIn set.
        StandIn.logIn("9822000003");
        String device = Constant.device_id;
        Activity home = StandIn.home();
        Activity follow = drawer(home, 4);
        assertTrue(follow instanceof ActivityFollow);
        ListView topics = filled(follow, R.id.list_NewsSection);
        assertEquals(R.drawable.heart_empty, heart(topics, "Technology"));
        tapHeart(topics, "Technology");
        // The heart turns filled only after the follow round trip, so the test waits for it and
        // then checks that the store holds the follow.
        assertTrue(StandIn.await(() -> heart(topics, "Technology") == R.drawable.heart_filled));
        assertTrue(followed(device).contains("Technology"));
        tapHeart(topics, "Technology");
        assertTrue(StandIn.await(() -> heart(topics, "Technology") == R.drawable.heart_empty));
        assertFalse(followed(device).contains("Technology"));

        Activity add = tap(follow, topics, "Add tag");
        assertTrue(add instanceof ActivityAddTags);
        // Typing a prefix asks for suggestions; "cric" must offer Cricket.
        type(add, R.id.ed_search, "cric");
        ListView suggestions = filled(add, R.id.list);
        View cricket = suggestions.getAdapter().getView(row(suggestions, "Cricket"), null, suggestions);
        // Clicking the suggestion's title follows the tag and starts the home screen again, as the
        // next assertions check.
        cricket.findViewById(R.id.itemTitle).performClick();
        Activity restarted = StandIn.follow(add);
        assertTrue(restarted instanceof NavigationDrawerActivity);
        assertTrue(followed(device).contains("Cricket"));

        // A typed tag is searched from the follow screen's own field and opens the tag-search
        // screen with its stories.
        type(follow, R.id.edt_Tag, "Chess");
        follow.findViewById(R.id.btn_SearchTag).performClick();
        Activity chess = StandIn.follow(follow);
        assertTrue(chess instanceof NavigationDrawerActivityTagSearch);
        assertTrue(shows(chess, "Chess prodigy"));

        // A tag without news yet, in the detail layout: a pull brings a story tagged since.
        type(follow, R.id.edt_Tag, "Kite");
        follow.findViewById(R.id.btn_SearchTag).performClick();
        Activity kite = StandIn.follow(follow);
        // Lets the Kite search settle before the detail layout is chosen from the menu.
        settle();
        shadowOf(kite).clickMenuItem(R.id.action_subNewsDetail);
        shadowOf(Looper.getMainLooper()).idle();
        ListView empty = kite.findViewById(R.id.amnil_ListView);
        JsonObject story = StandIn.server.store().news("1001");
        // Adds Kite to the live story's tags in the store, so only a fetch made after this line
        // can bring it into the empty list.
        story.addProperty("NewsDataTags", story.get("NewsDataTags").getAsString() + ",Kite");
        assertTrue(StandIn.await(() -> ReadingStoryTest.startsPull(empty)));
        // The list must be enabled again after the pull and hold the story, which shows that the
        // pull refreshed the list and freed it.
        assertTrue(StandIn.await(() -> empty.isEnabled() && empty.getAdapter() != null && row(empty, story.get("NewsTitle").getAsString()) >= 0));
    }

    @Test
    public void writersListFollowUnfollowAndOpenAWritersNews() {
        StandIn.logIn("9822000002");
        String device = Constant.device_id;
        Activity home = StandIn.home();
        Activity writers = drawer(home, 1);
        assertTrue(writers instanceof ActivityWriters);
        ListView list = filled(writers, R.id.list_NewsSection);
        // The row label shows the writer's news count taken from the store, written as the name,
        // two spaces and the count in parentheses.
        long rahul = StandIn.server.store().table("news").stream().filter(n -> n.get("NewsProvider").getAsString().equals("Rahul Deshmukh")).count();
        assertTrue(row(list, "Rahul Deshmukh  ( " + rahul + " )") >= 0);
        tapHeart(list, "Rahul Deshmukh");
        assertTrue(StandIn.await(() -> heart(list, "Rahul Deshmukh") == R.drawable.heart_filled));
        assertTrue(followed(device).contains("Rahul Deshmukh"));
        tapHeart(list, "Rahul Deshmukh");
        assertTrue(StandIn.await(() -> heart(list, "Rahul Deshmukh") == R.drawable.heart_empty));
        assertFalse(followed(device).contains("Rahul Deshmukh"));
        Activity news = tap(writers, list, "Rahul Deshmukh");
        assertTrue(news instanceof NavigationDrawerActivityTagSearch);
        assertTrue(shows(news, "kabaddi"));
    }

    /** Opens a row of the feed menu's "Explore" screen. */
    static Activity explore(Activity home, String item) {
        // The feed menu item with this id opens the Explore screen, as the next assertion checks.
        shadowOf(home).clickMenuItem(R.id.action_ChangeLanguage);
        Activity explore = StandIn.follow(home);
        assertTrue(explore instanceof ActivityExploreLocal);
        ListView rows = explore.findViewById(R.id.lv_explore_local);
        return tap(explore, rows, item);
    }

    static void choose(Spinner spinner, String item) {
        // Waits for the spinner's items, which may come from the server; after 30 s the loop below
        // finds none and throws.
        StandIn.await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (spinner.getAdapter().getItem(i).toString().equals(item)) {
                // Selects by the item's toString and runs the looper, so the spinner's selection
                // listener, and any load it starts, runs before the call returns.
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        throw new AssertionError(item + " not offered");
    }

    @Test
    public void nationalWritersByStateAndDistrict() {
        Activity home = StandIn.home();
        Activity national = explore(home, "National writers");
        assertTrue(national instanceof ActivityNationalWriters);
        ListView list = filled(national, R.id.list_NationalWriters);
        // The list fills for the first state before the load of that state's "All" districts
        // finishes, so the test waits it out.
        settle(); // the first state and its "All" load in a chain
        // The first state, Maharashtra, with "All" of its districts.
        assertTrue(row(list, "Amit Rao") >= 0 && row(list, "Kavita Sawant") >= 0);
        // Vijay Naik is expected only under Goa, so he is missing until that state is chosen.
        assertEquals(-1, row(list, "Vijay Naik"));
        choose(national.findViewById(R.id.spinner_City), "Mumbai");
        // Picking the Mumbai district narrows the list to one writer.
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 1 && row(list, "Kavita Sawant") == 0));
        assertTrue(shows(national, "Poet"));
        choose(national.findViewById(R.id.spinner_Maharashtra), "Goa");
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 1 && row(list, "Vijay Naik") == 0));
    }

    static String text(Activity a, int id) {
        // Casts to TextView, so it also reads EditText fields, which extend TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    @Test
    public void newWriterRegistersProfileAndIsListedInTheirDistrict() {
        StandIn.logIn("9822000004");
        Activity home = StandIn.home();
        Activity national = explore(home, "National writers");
        shadowOf(national).clickMenuItem(R.id.action_AddBlogers);
        Activity profile = StandIn.follow(national);
        assertTrue(profile instanceof ActivityUpdateWriterProfile);
        // No writer record yet: the form starts from the user's profile.
        assertTrue(StandIn.await(() -> text(profile, R.id.auwp_ed_FirstName).equals("Neha Joshi")));
        assertEquals("9822000004", text(profile, R.id.auwp_ed_ContactNo));
        type(profile, R.id.auwp_ed_Organisation, "Nashik Today");
        type(profile, R.id.auwp_ed_AboutMe, "Grape growers and their markets.");
        choose(profile.findViewById(R.id.auwp_spinner_State), "Maharashtra");
        Spinner district = profile.findViewById(R.id.auwp_spinner_District);
        // Waits for three districts of the chosen state before picking one.
        StandIn.await(() -> district.getAdapter() != null && district.getAdapter().getCount() == 3);
        // Choosing a state loads its districts, and the spinner's first selection loads them
        // again, so the test waits so a later reply does not reset the choice.
        settle(); // the state list's own first selection loads the districts too
        choose(district, "Nashik");
        profile.findViewById(R.id.auwp_btn_SelectIam).performClick();
        assertTrue(StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView types = dialog.findViewById(R.id.dialogListView);
        types.setItemChecked(row(types, "Poet"), true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Poet", text(profile, R.id.auwp_tvIam));
        profile.findViewById(R.id.auwp_btn_Update).performClick();
        // The form closes itself once the server accepts the profile, so the test waits for it to
        // finish.
        assertTrue(StandIn.await(profile::isFinishing));

        Activity again = explore(home, "National writers");
        filled(again, R.id.list_NationalWriters);
        settle();
        choose(again.findViewById(R.id.spinner_City), "Nashik");
        ListView list = filled(again, R.id.list_NationalWriters);
        // The new writer must be listed under the district she chose.
        assertTrue(StandIn.await(() -> row(list, "Neha Joshi") >= 0));

        // Saved again unchanged once her profile has loaded, she stays in Nashik.
        shadowOf(again).clickMenuItem(R.id.action_AddBlogers);
        Activity edit = StandIn.follow(again);
        Spinner districts = edit.findViewById(R.id.auwp_spinner_District);
        // The saved organisation and the three districts show the profile and its districts have
        // loaded before saving again.
        assertTrue(StandIn.await(() -> text(edit, R.id.auwp_ed_Organisation).equals("Nashik Today")
                && districts.getAdapter() != null && districts.getAdapter().getCount() == 3));
        settle(); // the districts may load more than once
        edit.findViewById(R.id.auwp_btn_Update).performClick();
        assertTrue(StandIn.await(edit::isFinishing));
        // The stored writer record must keep the district chosen earlier after a save that changed
        // nothing.
        assertEquals("103", StandIn.server.store().table("writerProfiles").stream().filter(w -> w.get("Name").getAsString().equals("Neha Joshi"))
                .findFirst().get().get("DistrictId").getAsString());
    }

    @Test
    public void bloggersDirectorySearchAndRegisterThenUpdateMyself() {
        StandIn.logIn("9822000001");
        Activity home = StandIn.home();
        Activity directory = explore(home, "Bloggers directory");
        assertTrue(directory instanceof ActivityBlogersDirectory);
        ListView list = filled(directory, R.id.list_BlogerDirectory);
        assertTrue(row(list, "Priya Shah") >= 0);
        // Her profile photo shows, as the server serves it; a blogger without one shows none.
        ImageView photo = list.getAdapter().getView(row(list, "Priya Shah"), null, list).findViewById(R.id.img_PeopleImage);
        // Loads the same image the server serves under the profile image URL, for a pixel
        // comparison.
        Bitmap served = ImageLoader.getInstance().loadImageSync(Constant.ProfileImage + "Profile_Images/p502.png");
        // sameAs compares the bitmaps' pixels, so the row must show the served image and not a
        // placeholder.
        assertTrue(StandIn.await(() -> photo.getVisibility() == View.VISIBLE && photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(served)));
        assertEquals(View.GONE, list.getAdapter().getView(row(list, "Sahyadri Trekkers"), null, list).findViewById(R.id.img_PeopleImage).getVisibility());
        // A row that showed two links, reused for a blogger with one, shows only that one.
        View reused = list.getAdapter().getView(row(list, "Priya Shah"), null, list);
        // Builds the row for a blogger with one link into the view made for Priya Shah, so any
        // text left from her row would show in the check below.
        list.getAdapter().getView(row(list, "Neha Joshi"), reused, list);
        assertEquals(List.of("https://blog.example/neha-travels"),
                StandIn.texts(reused).stream().filter(t -> t.startsWith("https://")).collect(Collectors.toList()));
        type(directory, R.id.edt_BloggerTag, "travels");
        directory.findViewById(R.id.btn_SearchBlogers).performClick();
        // A tag search narrows the directory to the one matching blogger.
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 1 && row(list, "Neha Joshi") == 0));
        assertTrue(shows(directory, "https://blog.example/neha-travels"));
        // A search that fails leaves no earlier rows in the list.
        Constant.newUrl = "http://127.0.0.1:1/";
        directory.findViewById(R.id.btn_SearchBlogers).performClick();
        // The progress dialog of the search must close after the failure.
        assertTrue(StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // A failed search empties the list rather than keeping the rows of the last search.
        assertEquals(0, list.getCount());
        StandIn.pointAt(StandIn.server.base());

        shadowOf(directory).clickMenuItem(R.id.action_AddBlogers);
        Activity me = StandIn.follow(directory);
        assertTrue(me instanceof AcivityAddBloggers);
        // The form is filled from the logged-in user's profile before any change.
        assertTrue(StandIn.await(() -> text(me, R.id.edt_BloggerName).equals("Sanjay Patil")));
        type(me, R.id.edt_BloggerLink1, "https://blog.example/sanjay-cycling");
        shadowOf(me).clickMenuItem(R.id.action_SubmitNews);
        // Submitting from the menu registers the blogger, and the screen closes itself.
        assertTrue(StandIn.await(me::isFinishing));

        shadowOf(directory).clickMenuItem(R.id.action_AddBlogers);
        Activity again = StandIn.follow(directory);
        // Opening the form again shows the link saved before, so the second submit is an update of
        // the same record.
        assertTrue(StandIn.await(() -> text(again, R.id.edt_BloggerLink1).equals("https://blog.example/sanjay-cycling")));
        type(again, R.id.edt_BloggerLink2, "https://blog.example/sanjay-treks");
        shadowOf(again).clickMenuItem(R.id.action_SubmitNews);
        assertTrue(StandIn.await(again::isFinishing));

        type(directory, R.id.edt_BloggerTag, "sanjay");
        directory.findViewById(R.id.btn_SearchBlogers).performClick();
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 1 && row(list, "Sanjay Patil") == 0));
        // The search shows the updated second link, which shows the update reached the server.
        assertTrue(shows(directory, "https://blog.example/sanjay-treks"));
    }

    @Test
    public void submitABlogThenSeeItUnderMyArticlesAndDeleteIt() {
        StandIn.logIn("9822000001");
        Activity home = StandIn.home();
        // Drawer row 6 opens the news submission form for a logged-in reader.
        Activity submit = drawer(home, 6);
        assertTrue(submit instanceof ActivityNewsSubmission);
        type(submit, R.id.edt_SubmissionTitle, "Monsoon treks around Pune");
        type(submit, R.id.edt_SubmissionText, "Five short treks that are safe in the rains.");
        submit.findViewById(R.id.btn_SubmitNews).performClick();
        Activity mine = StandIn.follow(submit);
        assertTrue(mine instanceof ActivityMyNewsFlip);
        assertTrue(shows(mine, "Monsoon treks around Pune"));
        // A new submission is shown as pending under my articles.
        assertTrue(shows(mine, "Pending"));
        FlipView pages = mine.findViewById(R.id.flip_view);
        // Counted before the delete so the wait can check that exactly one page went away.
        int before = pages.getAdapter().getCount();
        mine.findViewById(R.id.img_DeleMyNews).performClick();
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The delete goes ahead only after the confirmation dialog's positive button.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StandIn.await(() -> pages.getAdapter().getCount() == before - 1));
        // The deleted submission must be gone from the server's store too.
        assertTrue(StandIn.server.store().table("submissions").stream().noneMatch(s -> s.get("NewsTitle").getAsString().equals("Monsoon treks around Pune")));
    }

    @Test
    public void withoutNetworkTagsComeFromTheDeviceCacheAndMostVisitedComeFirst() {
        Activity home = StandIn.home();
        Activity tags = drawer(home, 3);
        ListView all = filled(tags, R.id.list_NewsSection);
        // Business is opened once and Positive twice, so Positive has the most visits.
        tap(tags, all, "Business").finish();
        tap(tags, all, "Positive").finish();
        tap(tags, all, "Positive").finish();
        tags.finish();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app find no connection for the next tags screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = drawer(home, 3);
        ListView cached = filled(offline, R.id.list_NewsSection);
        // Without network the tag list still fills, from what the device stored while online.
        assertTrue(row(cached, "Technology") >= 0);
        // The toast text is compared exactly as the app spells it.
        assertEquals("Internet conncetion not available.", ShadowToast.getTextOfLatestToast());
        ListView recent = filled(offline, R.id.List_RecentlyUsed);
        // Recently used tags are ordered by visits, so Positive, opened twice, comes before
        // Business, opened once.
        assertEquals(0, row(recent, "Positive"));
        assertEquals(1, row(recent, "Business"));
    }

    @Test
    public void searchByTypedTagWorksWhenTheReaderHasChosenALocation() {
        StandIn.logIn("9822000003");
        // Stores a chosen state in the location preferences before the home screen starts, so the
        // search runs with a location chosen.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE_LOCATION", Context.MODE_PRIVATE).edit().putString("selected_state_id", "27").putString("selected_state_name", "Maharashtra").commit();
        Activity home = StandIn.home();
        Activity follow = drawer(home, 4);
        type(follow, R.id.edt_Tag, "Cricket");
        follow.findViewById(R.id.btn_SearchTag).performClick();
        Activity cricket = StandIn.follow(follow);
        assertTrue(shows(cricket, "Cricket academy for girls"));
    }

    static String customToast() {
        Toast t = ShadowToast.getLatestToast();
        // Reads the text from the toast's own layout, since this form shows a custom toast view
        // with a tv_Toast text.
        return ((TextView) t.getView().findViewById(R.id.tv_Toast)).getText().toString();
    }

    static CharSequence error(Activity a, int id) {
        // The error set on the field, or null if none; String.valueOf turns null into "null", so
        // the checks that use it fail rather than throw.
        return ((EditText) a.findViewById(id)).getError();
    }

    @Test
    public void requiredFieldsAreRefusedAsEachFormSaysAndNothingIsSaved() {
        StandIn.logIn("9822000002");
        Activity writer = Robolectric.buildActivity(ActivityUpdateWriterProfile.class).setup().get();
        assertTrue(StandIn.await(() -> text(writer, R.id.auwp_ed_FirstName).equals("Priya Shah")));
        type(writer, R.id.auwp_ed_FirstName, "  ");
        writer.findViewById(R.id.auwp_btn_Update).performClick();
        // A name of spaces only is refused as blank.
        assertEquals("Required", String.valueOf(error(writer, R.id.auwp_ed_FirstName)));
        type(writer, R.id.auwp_ed_FirstName, "Priya Shah");
        type(writer, R.id.auwp_ed_Email, "priya.shah@");
        writer.findViewById(R.id.auwp_btn_Update).performClick();
        assertEquals("Invalid email address", String.valueOf(error(writer, R.id.auwp_ed_Email)));
        settle();
        // After the refusal the form stays open and no writer record for that device id is added
        // to the store.
        assertFalse(writer.isFinishing());
        assertTrue(StandIn.server.store().table("writerProfiles").stream().noneMatch(w -> w.get("DeviceId").getAsString().equals("D502")));

        StandIn.logIn("9822000003");
        Activity blogger = Robolectric.buildActivity(AcivityAddBloggers.class).setup().get();
        assertTrue(StandIn.await(() -> text(blogger, R.id.edt_BloggerName).equals("Amit Rao")));
        type(blogger, R.id.edt_BloggerName, "");
        shadowOf(blogger).clickMenuItem(R.id.action_SubmitNews);
        assertEquals("Please enter name ", ShadowToast.getTextOfLatestToast());
        // An empty blogger name is refused with a toast, and no blogger record for that profile id
        // is added.
        assertTrue(StandIn.server.store().table("bloggers").stream().noneMatch(b -> b.get("ProfileId").getAsString().equals("503")));

        // The submission count is read first, so the last check shows that neither refused submit
        // reached the server.
        int submissions = StandIn.server.store().table("submissions").size();
        Activity submit = Robolectric.buildActivity(ActivityNewsSubmission.class).setup().get();
        submit.findViewById(R.id.btn_SubmitNews).performClick();
        assertEquals("Please enter a title", customToast());
        type(submit, R.id.edt_SubmissionTitle, "Ganesh idols from eco clay");
        submit.findViewById(R.id.btn_SubmitNews).performClick();
        // With a title but no text, the form shows its toast and marks the text field.
        assertEquals("Please write the text", customToast());
        assertEquals("Required", String.valueOf(error(submit, R.id.edt_SubmissionText)));
        settle();
        assertEquals(submissions, StandIn.server.store().table("submissions").size());
    }

    @Test
    public void loggedOutReadersAreSentToMobileVerificationAndAnEmptyMyArticlesCloses() {
        Activity home = StandIn.home();
        // Drawer rows 2, 4, 6 and 7 all send a reader who is not logged in to mobile verification.
        for (int row : new int[]{2, 4, 6, 7}) {
            assertTrue("row " + row, drawer(home, row) instanceof ActivityVerifyMobileNumber);
        }
        StandIn.logIn("9822000003");
        Activity mine = drawer(home, 7);
        assertTrue(mine instanceof ActivityMyNewsFlip);
        assertTrue(StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog none = (AlertDialog) ShadowDialog.getLatestDialog();
        // A logged-in reader with no articles gets this message, and accepting it closes the
        // screen.
        assertEquals("You have not added any news", ((TextView) none.findViewById(android.R.id.message)).getText().toString());
        none.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mine.isFinishing());
    }

    @Test
    public void followingFeedShowsTheSetNumberOfStoriesBeforeEveryAd() throws Exception {
        // Sets the server's feed to place an ad after every three stories, which the check below
        // expects in the following feed.
        ReadingStoryTest.adsEvery(3);
        StandIn.logIn("9822000001");
        ListView detail = newsList(drawer(StandIn.home(), 2));
        ReadingStoryTest.assertAdsAfterEvery(3, detail.getAdapter(), 0, detail.getAdapter().getCount());
    }

    @Test
    public void followingFeedShowsNewsOfFollowedTopicsInEachLayoutAndLoadsOlder() {
        // 9822000001 follows Pune and Sports. One of the stories has a thumb but no images.
        StandIn.logIn("9822000001");
        // Gives story "1005" an empty image list, so the feeds below must handle a story with a
        // thumb and no images.
        StandIn.server.store().news("1005").add("news_images", new com.google.gson.JsonArray());
        Activity home = StandIn.home();
        Activity following = drawer(home, 2);
        assertTrue(following instanceof NavigationDrawerActivityTagSearch);
        ListView detail = newsList(following);
        // Only stories of the followed topics are listed; the two other titles are expected to
        // belong to topics this reader does not follow.
        assertTrue(row(detail, "Start-up fair draws record crowd") >= 0);
        assertEquals(-1, row(detail, "Heavy rain alert"));
        assertEquals(-1, row(detail, "Heritage walk maps"));
        // Rows before scrolling; reaching the end must load a further page with older stories.
        int first = detail.getCount();
        scrollToEnd(detail);
        assertTrue(StandIn.await(() -> detail.getCount() > first));
        assertTrue(row(detail, "Heritage walk maps") >= 0);
        // Let any further page the scroll asked for arrive before the layout is switched.
        long settle = System.currentTimeMillis() + 1000;
        StandIn.await(() -> System.currentTimeMillis() > settle);
        // Back at the top, a pull that cannot reach the server, or whose reply lacks the news, frees the list again.
        detail.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Once with no server behind the address and once with a server address whose reply lacks
        // the news; after each pull the list must be enabled again.
        for (String broken : new String[]{"http://127.0.0.1:1/unreachable", StandIn.server.base() + "/CallForDataOperationsgetLiveUpdateWebURL"}) {
            Constant.BASE_URL = broken;
            assertTrue(StandIn.await(() -> ReadingStoryTest.startsPull(detail)));
            assertTrue(broken, StandIn.await(detail::isEnabled));
        }
        StandIn.pointAt(StandIn.server.base());
        // The first tap on a story opens it.
        int story = row(detail, "Heritage walk maps");
        // The row index is passed as position and id; the next started activity must be the story
        // screen.
        detail.performItemClick(null, story, story);
        assertEquals(NewsDetailHtmlCssActivity.class.getName(), shadowOf(following).getNextStartedActivity().getComponent().getClassName());

        // Recreated, as on a rotation, the detail layout still switches to the list from the menu.
        ActivityController<NavigationDrawerActivityTagSearch> turned = Robolectric.buildActivity(NavigationDrawerActivityTagSearch.class, following.getIntent()).setup();
        newsList(turned.get());
        turned.recreate();
        shadowOf(turned.get()).clickMenuItem(R.id.action_subNewsList);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ReadingStoryTest.feedFragment(turned.get()) instanceof FlipMainInListFragmentTagsearch);

        shadowOf(following).clickMenuItem(R.id.action_subNewsList);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = newsList(following);
        // Switching the layout puts a new ListView in place, so the new list must differ from the
        // detail one.
        assertTrue(list != detail);
        assertTrue(row(list, "Heritage walk maps") >= 0);
        assertEquals(-1, row(list, "Heavy rain alert"));

        shadowOf(following).clickMenuItem(R.id.action_subNewsFlipView);
        FlipView[] flip = new FlipView[1];
        assertTrue(StandIn.await(() -> (flip[0] = following.findViewById(R.id.flip_view)) != null
                && flip[0].getAdapter() != null && flip[0].getPageCount() > 0));
        List<String> pages = new ArrayList<>();
        // Reads the titles from the flip adapter's items rather than from views, so pages not yet
        // shown count too.
        for (int i = 0; i < flip[0].getAdapter().getCount(); i++)
            pages.add(((NewsItem) flip[0].getAdapter().getItem(i)).getNewsTitle());
        assertTrue(pages.contains("Heritage walk maps the old city's temples"));
        assertTrue(shows(following, "Metro line extension to Hinjewadi opens for trial runs"));
    }
}
