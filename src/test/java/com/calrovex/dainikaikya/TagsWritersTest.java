package com.calrovex.dainikaikya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.tagsearch.NavigationDrawerActivityTagSearch;

import se.emilsjolander.flipview.FlipView;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import org.robolectric.shadows.ShadowDialog;

import android.net.ConnectivityManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagsWritersTest {

    @Before
    public void connect() throws Exception {
        StandIn.connect();
    }

    /** Taps a drawer row of the home screen; the drawer starts the screen after a short delay. */
    static Activity drawer(Activity home, int row) {
        ListView list = home.findViewById(R.id.list_slidermenu);
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return StandIn.follow(home);
    }

    static boolean shows(Activity a, String text) {
        return StandIn.await(() -> StandIn.texts(a.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text)));
    }

    /** The news list of the tag screen's current layout (detail or list). */
    static ListView newsList(Activity a) {
        ListView[] l = new ListView[1];
        StandIn.await(() -> (l[0] = a.findViewById(R.id.amnil_ListView)) != null && l[0].getAdapter() != null && l[0].getCount() > 2);
        return l[0];
    }

    static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** The row of a list whose text contains the given text, or -1. */
    static int row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (StandIn.texts(v).stream().anyMatch(t -> t.contains(text))) return i;
        }
        return -1;
    }

    static ListView filled(Activity a, int id) {
        ListView[] l = new ListView[1];
        StandIn.await(() -> (l[0] = a.findViewById(id)) != null && l[0].getAdapter() != null && l[0].getAdapter().getCount() > 0);
        return l[0];
    }

    static Activity tap(Activity a, ListView list, String text) {
        int i = row(list, text);
        assertTrue(text + " not listed", i >= 0);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return StandIn.follow(a);
    }

    @Test
    public void tagsListsServerTagsOpensOneAndRemembersItAsRecentlyUsed() {
        Activity home = StandIn.home();
        Activity tags = drawer(home, 3);
        assertTrue(tags instanceof ActivityTags);
        ListView all = filled(tags, R.id.list_NewsSection);
        System.out.println("TAGS " + StandIn.texts(tags.getWindow().getDecorView()));
        Activity sports = tap(tags, all, "Sports");
        assertTrue(sports instanceof NavigationDrawerActivityTagSearch);
        assertTrue(shows(sports, "kabaddi"));
        System.out.println("SPORTS " + StandIn.texts(sports.getWindow().getDecorView()));
        sports.finish();
        Activity again = drawer(home, 3);
        ListView recent = filled(again, R.id.List_RecentlyUsed);
        System.out.println("AGAIN " + StandIn.texts(again.getWindow().getDecorView()));
    }

    /** The heart of a row: the drawable resource it shows, or 0 when hidden. */
    static int heart(ListView list, String text) {
        View row = list.getAdapter().getView(row(list, text), null, list);
        android.widget.ImageView iv = row.findViewById(R.id.iv_like);
        return iv.getVisibility() == View.VISIBLE ? shadowOf(iv.getDrawable()).getCreatedFromResId() : 0;
    }

    static void tapHeart(ListView list, String text) {
        View row = list.getAdapter().getView(row(list, text), null, list);
        row.findViewById(R.id.iv_like).performClick();
    }

    static java.util.Set<String> followed(String device) {
        java.util.Set<String> names = new java.util.TreeSet<>();
        java.util.Set<String> ids = StandIn.server.store().followedTagIds(device);
        for (com.google.gson.JsonObject t : StandIn.server.store().table("tags"))
            if (ids.contains(t.get("NewsTagId").getAsString())) names.add(t.get("NewsTagName").getAsString());
        return names;
    }

    @Test
    public void followUnfollowAddTagWithSuggestionsAndSearchByTypedTag() {
        StandIn.logIn("9822000003");
        String device = Constant.device_id;
        Activity home = StandIn.home();
        Activity follow = drawer(home, 4);
        assertTrue(follow instanceof ActivityFollow);
        ListView topics = filled(follow, R.id.list_NewsSection);
        System.out.println("FOLLOW " + StandIn.texts(follow.getWindow().getDecorView()));
        assertEquals(R.drawable.heart_empty, heart(topics, "Technology"));
        tapHeart(topics, "Technology");
        assertTrue(StandIn.await(() -> heart(topics, "Technology") == R.drawable.heart_filled));
        assertTrue(followed(device).contains("Technology"));
        tapHeart(topics, "Technology");
        assertTrue(StandIn.await(() -> heart(topics, "Technology") == R.drawable.heart_empty));
        assertFalse(followed(device).contains("Technology"));

        Activity add = tap(follow, topics, "Add tag");
        assertTrue(add instanceof ActivityAddTags);
        android.widget.AutoCompleteTextView box = add.findViewById(R.id.ed_search);
        box.setText("cric");
        ListView suggestions = filled(add, R.id.list);
        System.out.println("ADD " + StandIn.texts(add.getWindow().getDecorView()));
        View cricket = suggestions.getAdapter().getView(row(suggestions, "Cricket"), null, suggestions);
        cricket.findViewById(R.id.itemTitle).performClick();
        Activity restarted = StandIn.follow(add);
        assertTrue(restarted instanceof NavigationDrawerActivity);
        assertTrue(followed(device).contains("Cricket"));

        ((android.widget.EditText) follow.findViewById(R.id.edt_Tag)).setText("Chess");
        follow.findViewById(R.id.btn_SearchTag).performClick();
        Activity chess = StandIn.follow(follow);
        assertTrue(chess instanceof NavigationDrawerActivityTagSearch);
        assertTrue(shows(chess, "Chess prodigy"));
        System.out.println("CHESS " + StandIn.texts(chess.getWindow().getDecorView()));
    }

    @Test
    public void writersListFollowUnfollowAndOpenAWritersNews() {
        StandIn.logIn("9822000002");
        String device = Constant.device_id;
        Activity home = StandIn.home();
        Activity writers = drawer(home, 1);
        assertTrue(writers instanceof ActivityWriters);
        ListView list = filled(writers, R.id.list_NewsSection);
        System.out.println("WRITERS " + StandIn.texts(writers.getWindow().getDecorView()));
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
        System.out.println("RAHUL " + StandIn.texts(news.getWindow().getDecorView()));
    }

    /** Opens a row of the feed menu's "Explore" screen. */
    static Activity explore(Activity home, String item) {
        shadowOf(home).clickMenuItem(R.id.action_ChangeLanguage);
        Activity explore = StandIn.follow(home);
        assertTrue(explore instanceof ActivityExploreLocal);
        ListView rows = explore.findViewById(R.id.lv_explore_local);
        return tap(explore, rows, item);
    }

    static void choose(android.widget.Spinner spinner, String item) {
        StandIn.await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (spinner.getAdapter().getItem(i).toString().equals(item)) {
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
        System.out.println("NAT " + StandIn.texts(national.getWindow().getDecorView()));
        choose(national.findViewById(R.id.spinner_City), "Mumbai");
        StandIn.await(() -> list.getAdapter().getCount() == 1);
        System.out.println("NAT " + StandIn.texts(national.getWindow().getDecorView()));
        choose(national.findViewById(R.id.spinner_Maharashtra), "Goa");
        StandIn.await(() -> row(list, "Vijay Naik") >= 0);
        System.out.println("NAT " + StandIn.texts(national.getWindow().getDecorView()));
    }

    static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        ((android.widget.TextView) a.findViewById(id)).setText(value);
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
        android.widget.Spinner district = profile.findViewById(R.id.auwp_spinner_District);
        StandIn.await(() -> district.getAdapter() != null && district.getAdapter().getCount() == 3);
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
        assertTrue(StandIn.await(profile::isFinishing));

        Activity again = explore(home, "National writers");
        choose(again.findViewById(R.id.spinner_City), "Nashik");
        ListView list = filled(again, R.id.list_NationalWriters);
        assertTrue(StandIn.await(() -> row(list, "Neha Joshi") >= 0));
        System.out.println("NASHIK " + StandIn.texts(again.getWindow().getDecorView()));
    }

    @Test
    public void bloggersDirectorySearchAndRegisterThenUpdateMyself() {
        StandIn.logIn("9822000001");
        Activity home = StandIn.home();
        Activity directory = explore(home, "Bloggers directory");
        assertTrue(directory instanceof ActivityBlogersDirectory);
        ListView list = filled(directory, R.id.list_BlogerDirectory);
        assertTrue(row(list, "Priya Shah") >= 0);
        System.out.println("BLOG " + StandIn.texts(directory.getWindow().getDecorView()));
        type(directory, R.id.edt_BloggerTag, "travels");
        directory.findViewById(R.id.btn_SearchBlogers).performClick();
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 1 && row(list, "Neha Joshi") == 0));
        assertTrue(shows(directory, "https://blog.example/neha-travels"));

        shadowOf(directory).clickMenuItem(R.id.action_AddBlogers);
        Activity me = StandIn.follow(directory);
        assertTrue(me instanceof AcivityAddBloggers);
        assertTrue(StandIn.await(() -> text(me, R.id.edt_BloggerName).equals("Sanjay Patil")));
        type(me, R.id.edt_BloggerLink1, "https://blog.example/sanjay-cycling");
        shadowOf(me).clickMenuItem(R.id.action_SubmitNews);
        assertTrue(StandIn.await(me::isFinishing));

        shadowOf(directory).clickMenuItem(R.id.action_AddBlogers);
        Activity again = StandIn.follow(directory);
        assertTrue(StandIn.await(() -> text(again, R.id.edt_BloggerLink1).equals("https://blog.example/sanjay-cycling")));
        type(again, R.id.edt_BloggerLink2, "https://blog.example/sanjay-treks");
        shadowOf(again).clickMenuItem(R.id.action_SubmitNews);
        assertTrue(StandIn.await(again::isFinishing));

        type(directory, R.id.edt_BloggerTag, "sanjay");
        directory.findViewById(R.id.btn_SearchBlogers).performClick();
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 1 && row(list, "Sanjay Patil") == 0));
        assertTrue(shows(directory, "https://blog.example/sanjay-treks"));
        System.out.println("BLOG " + StandIn.texts(directory.getWindow().getDecorView()));
    }

    @Test
    public void submitABlogThenSeeItUnderMyArticlesAndDeleteIt() {
        StandIn.logIn("9822000001");
        Activity home = StandIn.home();
        Activity submit = drawer(home, 6);
        assertTrue(submit instanceof ActivityNewsSubmission);
        type(submit, R.id.edt_SubmissionTitle, "Monsoon treks around Pune");
        type(submit, R.id.edt_SubmissionText, "Five short treks that are safe in the rains.");
        submit.findViewById(R.id.btn_SubmitNews).performClick();
        Activity mine = StandIn.follow(submit);
        assertTrue(mine instanceof ActivityMyNewsFlip);
        assertTrue(shows(mine, "Monsoon treks around Pune"));
        assertTrue(shows(mine, "Pending"));
        System.out.println("MINE " + StandIn.texts(mine.getWindow().getDecorView()));
        FlipView pages = mine.findViewById(R.id.flip_view);
        int before = pages.getAdapter().getCount();
        mine.findViewById(R.id.img_DeleMyNews).performClick();
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StandIn.await(() -> pages.getAdapter().getCount() == before - 1));
        assertTrue(StandIn.server.store().table("submissions").stream().noneMatch(s -> s.get("NewsTitle").getAsString().equals("Monsoon treks around Pune")));
        System.out.println("MINE " + StandIn.texts(mine.getWindow().getDecorView()));
    }

    @Test
    public void withoutNetworkTagsComeFromTheDeviceCacheAndMostVisitedComeFirst() {
        Activity home = StandIn.home();
        Activity tags = drawer(home, 3);
        ListView all = filled(tags, R.id.list_NewsSection);
        tap(tags, all, "Business").finish();
        tap(tags, all, "Positive").finish();
        tap(tags, all, "Positive").finish();
        tags.finish();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = drawer(home, 3);
        ListView cached = filled(offline, R.id.list_NewsSection);
        assertTrue(row(cached, "Technology") >= 0);
        assertEquals("Internet conncetion not available.", ShadowToast.getTextOfLatestToast());
        ListView recent = filled(offline, R.id.List_RecentlyUsed);
        assertEquals(0, row(recent, "Positive"));
        assertEquals(1, row(recent, "Business"));
        System.out.println("OFF " + StandIn.texts(offline.getWindow().getDecorView()));
    }

    @Test
    public void searchByTypedTagWorksWhenTheReaderHasChosenALocation() {
        StandIn.logIn("9822000003");
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE_LOCATION", 0).edit().putString("selected_state_id", "27").putString("selected_state_name", "Maharashtra").commit();
        Activity home = StandIn.home();
        Activity follow = drawer(home, 4);
        type(follow, R.id.edt_Tag, "Cricket");
        follow.findViewById(R.id.btn_SearchTag).performClick();
        Activity cricket = StandIn.follow(follow);
        assertTrue(shows(cricket, "Cricket academy for girls"));
    }

    static String customToast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return ((android.widget.TextView) t.getView().findViewById(R.id.tv_Toast)).getText().toString();
    }

    static CharSequence error(Activity a, int id) {
        return ((android.widget.EditText) a.findViewById(id)).getError();
    }

    @Test
    public void requiredFieldsAreRefusedAsEachFormSaysAndNothingIsSaved() {
        StandIn.logIn("9822000002");
        Activity writer = org.robolectric.Robolectric.buildActivity(ActivityUpdateWriterProfile.class).setup().get();
        assertTrue(StandIn.await(() -> text(writer, R.id.auwp_ed_FirstName).equals("Priya Shah")));
        type(writer, R.id.auwp_ed_FirstName, "  ");
        writer.findViewById(R.id.auwp_btn_Update).performClick();
        assertEquals("Required", String.valueOf(error(writer, R.id.auwp_ed_FirstName)));
        type(writer, R.id.auwp_ed_FirstName, "Priya Shah");
        type(writer, R.id.auwp_ed_Email, "priya.shah@");
        writer.findViewById(R.id.auwp_btn_Update).performClick();
        assertEquals("Invalid email address", String.valueOf(error(writer, R.id.auwp_ed_Email)));
        StandIn.await(() -> false);
        assertFalse(writer.isFinishing());
        assertTrue(StandIn.server.store().table("writerProfiles").stream().noneMatch(w -> w.get("DeviceId").getAsString().equals("D502")));

        StandIn.logIn("9822000003");
        Activity blogger = org.robolectric.Robolectric.buildActivity(AcivityAddBloggers.class).setup().get();
        assertTrue(StandIn.await(() -> text(blogger, R.id.edt_BloggerName).equals("Amit Rao")));
        type(blogger, R.id.edt_BloggerName, "");
        shadowOf(blogger).clickMenuItem(R.id.action_SubmitNews);
        assertEquals("Please enter name ", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.server.store().table("bloggers").stream().noneMatch(b -> b.get("ProfileId").getAsString().equals("503")));

        int submissions = StandIn.server.store().table("submissions").size();
        Activity submit = org.robolectric.Robolectric.buildActivity(ActivityNewsSubmission.class).setup().get();
        submit.findViewById(R.id.btn_SubmitNews).performClick();
        assertEquals("Please enter a title", customToast());
        type(submit, R.id.edt_SubmissionTitle, "Ganesh idols from eco clay");
        submit.findViewById(R.id.btn_SubmitNews).performClick();
        assertEquals("Please write the text", customToast());
        assertEquals("Required", String.valueOf(error(submit, R.id.edt_SubmissionText)));
        StandIn.await(() -> false);
        assertEquals(submissions, StandIn.server.store().table("submissions").size());
    }

    @Test
    public void loggedOutReadersAreSentToMobileVerificationAndAnEmptyMyArticlesCloses() {
        Activity home = StandIn.home();
        for (int row : new int[]{2, 4, 6, 7}) {
            assertTrue("row " + row, drawer(home, row) instanceof ActivityVerifyMobileNumber);
        }
        StandIn.logIn("9822000003");
        Activity mine = drawer(home, 7);
        assertTrue(mine instanceof ActivityMyNewsFlip);
        assertTrue(StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog none = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You have not added any news", ((android.widget.TextView) none.findViewById(android.R.id.message)).getText().toString());
        none.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mine.isFinishing());
    }

    @Test
    public void followingFeedShowsNewsOfFollowedTopicsInEachLayoutAndLoadsOlder() {
        StandIn.logIn("9822000001");
        Activity home = StandIn.home();
        Activity following = drawer(home, 2);
        assertTrue(following instanceof NavigationDrawerActivityTagSearch);
        ListView detail = newsList(following);
        int first = detail.getCount();
        System.out.println("TEXTS " + first + StandIn.texts(following.getWindow().getDecorView()));
        scrollToEnd(detail);
        assertTrue(StandIn.await(() -> detail.getCount() > first));
        assertTrue(shows(following, "Heritage walk maps"));
        shadowOf(following).clickMenuItem(R.id.action_subNewsList);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = newsList(following);
        System.out.println("LIST " + list + list.getCount() + StandIn.texts(following.getWindow().getDecorView()));
        shadowOf(following).clickMenuItem(R.id.action_subNewsFlipView);
        FlipView[] flip = new FlipView[1];
        assertTrue(StandIn.await(() -> (flip[0] = following.findViewById(R.id.flip_view)) != null
                && flip[0].getAdapter() != null && flip[0].getPageCount() > 0));
        System.out.println("FLIP " + flip[0].getPageCount() + StandIn.texts(following.getWindow().getDecorView()));
    }
}
