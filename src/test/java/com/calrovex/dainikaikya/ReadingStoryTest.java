/*
 * Runs the app's screens under Robolectric against StandIn.server and checks what a reader sees
 * and what reaches the server's Store. Every test starts from home(), which replays the splash
 * screen and follows each screen it starts until the navigation drawer shows story 1001. From
 * there a test taps views or menu items and takes the next screen with StandIn.follow. Loads
 * finish asynchronously, so checks poll through StandIn.await. Several tests change the Store's
 * JSON objects or Constant.BASE_URL to shape the server's replies. Only some of those tests put
 * the old values back.
 */
package com.calrovex.dainikaikya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.calrovex.dainikaikya.fragments.FlipMainInDetailFragment;
import com.calrovex.dainikaikya.fragments.FlipMainInListFragment;
import com.calrovex.dainikaikya.tagsearch.NavigationDrawerActivityTagSearch;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.TimeZone;

import se.emilsjolander.flipview.FlipView;
import standin.server.StandInServer;
import standin.server.Store;

/** Reading a story from the home feed: layouts, detail page, votes, bookmarks, comments, media. */
@RunWith(RobolectricTestRunner.class)
public class ReadingStoryTest {
    /**
     * Phone number used by StandIn.logIn for tests that need a signed-in reader; the like test
     * logs in with a different number.
     */
    private static final String READER = "9822000001";

    /**
     * Runs before each test so every test starts connected through StandIn.connect.
     */
    @Before
    public void connect() throws Exception {
        StandIn.connect();
    }

    /**
     * Reads StandIn.server on each call rather than caching it, because adsEvery replaces that
     * server with a new one.
     */
    private static Store store() {
        return StandIn.server.store();
    }

    /**
     * Seeded titles are trimmed here, and every comparison against on-screen text trims that side
     * too, so surrounding spaces never decide a match.
     */
    static String title(String id) {
        return store().news(id).get("NewsTitle").getAsString().trim();
    }

    /**
     * Collects the visible texts of the whole window, starting at the decor view, so dialogs and
     * headers are covered as well as the feed rows.
     */
    private static List<String> texts(Activity a) {
        return StandIn.texts(a.getWindow().getDecorView());
    }

    /** The home feed, once its first stories are shown. */
    private static Activity home() {
        // Screens started earlier in the test are not followed again.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // Each call builds a fresh splash screen, but shared preferences persist, so a layout
        // picked earlier in the test is restored on the next start.
        Activity screen = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Follows started screens one by one. If a screen starts nothing, follow ends the chain
        // with null, and the assertNotNull below fails.
        while (screen != null && !(screen instanceof NavigationDrawerActivity)) {
            screen = StandIn.follow(screen);
        }
        Activity home = screen;
        assertNotNull(home);
        // The home feed counts as ready only once story 1001's title is on screen, not merely when
        // the activity exists.
        assertTrue(StandIn.await(() -> texts(home).contains(title("1001"))));
        return home;
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    private static String lastToast() {
        // Returns null when no toast was shown, so a caller comparing with equals simply sees no
        // match.
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // Plain text toasts are read through the shadow; toasts with a custom view are read from
        // their view instead.
        if (t.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        List<String> all = StandIn.texts(t.getView());
        // Returns an empty string rather than null when the custom view holds no text.
        return all.isEmpty() ? "" : all.get(0);
    }

    /**
     * The one-element array lets the await lambda store the view it found, because a lambda cannot
     * assign a local variable.
     */
    private static PullToRefreshListView feedList(Activity home) {
        PullToRefreshListView[] list = new PullToRefreshListView[1];
        // Waits until the list exists, has an adapter and has at least one row. Callers may
        // therefore read rows at once.
        assertTrue(StandIn.await(() -> (list[0] = home.findViewById(R.id.amnil_ListView)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0));
        return list[0];
    }

    /** The reader picks Flip in the feed menu; returns the pager showing the stories. */
    private static FlipView flip(Activity home) {
        // Switching to Flip replaces the feed, so the pager is looked up again and waited on until
        // it has pages and child views.
        shadowOf(home).clickMenuItem(R.id.action_subNewsFlipView);
        FlipView[] flip = new FlipView[1];
        assertTrue(StandIn.await(() -> (flip[0] = home.findViewById(R.id.flip_view)) != null
                && flip[0].getPageCount() > 0 && flip[0].getChildCount() > 0));
        return flip[0];
    }

    /**
     * The helpers here treat the last child of the FlipView as the page in view.
     */
    private static View page(FlipView flip) {
        return flip.getChildAt(flip.getChildCount() - 1);
    }

    /** Flips to the page of the story. */
    private static View pageOf(FlipView flip, String newsId) {
        String t = title(newsId);
        // Flips to each page in turn and compares its trimmed title with the story's. The first
        // match is returned, and the assertion error is thrown only after every page has been
        // tried.
        for (int i = 0; i < flip.getPageCount(); i++) {
            flip.flipTo(i);
            TextView title = page(flip).findViewById(R.id.cmnif_TV_Title);
            if (title != null && t.equals(title.getText().toString().trim())) {
                return page(flip);
            }
        }
        throw new AssertionError("no page for " + newsId);
    }

    /** Taps the story's row in the Detail feed and returns its detail page, with its menu built. */
    private static NewsDetailHtmlCssActivity openStory(Activity home, String newsId) {
        // Looks up the row by title, not by position, because an ad slot or a reordered reply
        // changes positions.
        ListView list = feedList(home);
        String t = title(newsId);
        int row = -1;
        // The loop does not break, so when two rows carry the same title the last one is opened.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.calrovex.dainikaikya.pojo.NewsItem
                    && t.equals(((com.calrovex.dainikaikya.pojo.NewsItem) item).getNewsTitle().trim())) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        // The row index is passed as both position and id. Passing null as the view is enough for
        // the click to start the detail screen.
        list.performItemClick(null, row, row);
        NewsDetailHtmlCssActivity detail = (NewsDetailHtmlCssActivity) StandIn.follow(home);
        // Waits until the options menu exists, because callers click its items right away.
        StandIn.await(() -> shadowOf(detail).getOptionsMenu() != null);
        return detail;
    }

    private static String page(NewsDetailHtmlCssActivity detail) {
        // Returns the HTML most recently passed to loadDataWithBaseURL on the page's WebView, or
        // null if nothing was loaded that way.
        return loaded((WebView) detail.findViewById(R.id.htmlWebView));
    }

    private static String loaded(WebView web) {
        // Reads the shadow's private field lastLoadDataWithBaseURL through ReflectionHelpers to
        // get the data of the last such load.
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL d =
                org.robolectric.util.ReflectionHelpers.getField(shadowOf(web), "lastLoadDataWithBaseURL");
        return d == null ? null : d.data;
    }

    static void pull(ListView list) {
        // All events share one down time so the list sees them as a single gesture; each event
        // time is offset from it.
        long t = SystemClock.uptimeMillis();
        // The drag starts at x 100, y 5, near the top edge of the list.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
        // Sends twenty moves, at y 25, 45, … 405, so the finger travels 400 pixels down in
        // 20-pixel steps.
        for (int y = 25; y <= 405; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Lifting at y 405 after 500 ms ends the gesture at the last move's position.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 405, 0));
    }

    /** Pulls the list down; true when that started a load (the list waits for it). */
    static boolean startsPull(ListView list) {
        // A list that is already disabled is busy with a load, so no pull is sent and false is
        // returned. The caller's await then retries.
        if (!list.isEnabled()) {
            return false;
        }
        pull(list);
        // The list disables itself while a load runs, so being disabled right after the gesture
        // shows that the pull started one.
        return !list.isEnabled();
    }

    static Fragment feedFragment(Activity home) {
        // The feed layout in use is whichever fragment sits in frame_container; the tests tell
        // layouts apart by its class.
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    // ------------------------------------------------------------------ feed layouts

    @Test
    public void feedMenuSwitchesLayoutKeepsItAndListPagesOlderStories() {
        // Every step after this works on the second start ("again") or on recreated controllers,
        // to show the layout choice lasts.
        Activity home = home();
        shadowOf(home).clickMenuItem(R.id.action_subNewsList);
        assertTrue(StandIn.await(() -> feedFragment(home) instanceof FlipMainInListFragment));
        // Picking List is saved as "List" under KEY_VIEW_TYPE; the empty default makes a missing
        // key fail the check.
        assertEquals("List", home.getSharedPreferences(Constant.APP_PREF_NAME, Context.MODE_PRIVATE)
                .getString(Constant.KEY_VIEW_TYPE, ""));

        // The next start opens the list again.
        Activity again = home();
        assertTrue(StandIn.await(() -> feedFragment(again) instanceof FlipMainInListFragment));
        ListView list = feedList(again);
        // Scrolling to the end asks the server for the stories older than the last one shown.
        String older = title("1012");
        // Selecting the last row brings the list to its end, which starts the load of the next,
        // older page.
        list.setSelection(list.getAdapter().getCount() - 1);
        assertTrue(StandIn.await(() -> listHas(list, older)));

        // Pulling down asks for the newest page again: a story updated on the server since comes first.
        JsonObject story = store().news("1012");
        // Keeps the old UpdatedDate so the finally block can put it back.
        String updated = story.get("UpdatedDate").getAsString();
        // A far-future date makes 1012 the most recently updated story, so it should head the
        // reply to a fresh pull.
        story.addProperty("UpdatedDate", "2099-01-01 00:00:00.0000");
        try {
            assertTrue(StandIn.await(() -> {
                // Scrolls back to the top only while the list is idle. The await repeats until the
                // list is both idle and at row 0, so the pull begins at the top.
                if (list.isEnabled() && list.getFirstVisiblePosition() != 0) {
                    list.setSelection(0);
                }
                return list.isEnabled() && list.getFirstVisiblePosition() == 0;
            }));
            pull(list);
            assertTrue(StandIn.await(() -> title("1012").equals(
                    ((com.calrovex.dainikaikya.pojo.NewsItem) list.getAdapter().getItem(0)).getNewsTitle().trim())));
        } finally {
            // Restored even when an assertion fails, so later steps see the seeded order.
            story.addProperty("UpdatedDate", updated);
        }

        shadowOf(again).clickMenuItem(R.id.action_subNewsDetail);
        // The Detail layout has its own list, so feedList is called again below instead of reusing
        // the List layout's view.
        assertTrue(StandIn.await(() -> feedFragment(again) instanceof FlipMainInDetailFragment));

        // In the detail layout, a pull brings the newest page, a story with a thumb but no images among it.
        PullToRefreshListView detail = feedList(again);
        JsonObject newest = store().news("1001");
        // Empties news_images and moves 1001 to the front, so the first row shown after the pull
        // is a story whose images list is empty.
        newest.add("news_images", new com.google.gson.JsonArray());
        newest.addProperty("UpdatedDate", "2099-01-01 00:00:00.0000");
        // Retried until a pull actually starts a load; see startsPull.
        assertTrue(StandIn.await(() -> startsPull(detail)));
        assertTrue(StandIn.await(() -> detail.isEnabled() && title("1001").equals(
                ((com.calrovex.dainikaikya.pojo.NewsItem) detail.getAdapter().getItem(0)).getNewsTitle().trim())
                && detail.getChildCount() > 0));
        // A pull that cannot reach the server, or whose reply lacks the news, frees the list again.
        for (String broken : new String[]{"http://127.0.0.1:1/unreachable", StandIn.server.base() + "/CallForDataOperationsgetLiveUpdateWebURL"}) {
            Constant.BASE_URL = broken;
            // Each broken URL must still start a load, and the list must turn enabled again when
            // that load ends in failure.
            assertTrue(StandIn.await(() -> startsPull(detail)));
            assertTrue(broken, StandIn.await(detail::isEnabled));
        }
        // Points the app back at the live server so the rest of the test loads normally.
        StandIn.pointAt(StandIn.server.base());

        // Recreated, as on a rotation, each layout still switches to the other from the menu.
        ActivityController<NavigationDrawerActivity> turned = Robolectric.buildActivity(NavigationDrawerActivity.class).setup();
        assertTrue(StandIn.await(() -> feedFragment(turned.get()) instanceof FlipMainInDetailFragment));
        // recreate runs the same activity through destroy and create again, as a configuration
        // change would.
        turned.recreate();
        // After each recreation the menu is used at once, so a rebuilt menu that no longer
        // switches layouts fails here.
        shadowOf(turned.get()).clickMenuItem(R.id.action_subNewsList);
        assertTrue(StandIn.await(() -> feedFragment(turned.get()) instanceof FlipMainInListFragment));
        turned.recreate();
        shadowOf(turned.get()).clickMenuItem(R.id.action_subNewsDetail);
        assertTrue(StandIn.await(() -> feedFragment(turned.get()) instanceof FlipMainInDetailFragment));
    }

    @Test
    public void backOnTheListOrDetailFeedAfterNewsSectionsStillAsksBeforeClosing() {
        // Runs once so the splash flow has already passed and saved state is in place before the
        // drawer screen is built directly below.
        home();
        for (int layout : new int[]{R.id.action_subNewsList, R.id.action_subNewsDetail}) {
            // Clears the latest dialog so the check at the end of each pass cannot see one left
            // over from the previous pass.
            ShadowAlertDialog.reset();
            ActivityController<NavigationDrawerActivity> homeC = Robolectric.buildActivity(NavigationDrawerActivity.class).setup();
            Activity home = homeC.get();
            assertTrue(StandIn.await(() -> texts(home).contains(title("1001"))));
            shadowOf(home).clickMenuItem(layout);
            // Maps the menu item just clicked to the fragment class that layout must show.
            Class<?> shown = layout == R.id.action_subNewsList ? FlipMainInListFragment.class : FlipMainInDetailFragment.class;
            assertTrue(StandIn.await(() -> shown.isInstance(feedFragment(home))));
            // The reader looks at the news sections and comes back with Back.
            shadowOf(home).clickMenuItem(R.id.action_NewsSection);
            // The tags screen is opened, closed with Back and returned from through
            // BusinessDirectoryTest's open and back helpers.
            ActivityController<ActivityTags> tagsC = BusinessDirectoryTest.open(homeC, ActivityTags.class);
            tagsC.get().onBackPressed();
            assertTrue(tagsC.get().isFinishing());
            BusinessDirectoryTest.back(tagsC, homeC);
            home.onBackPressed();
            // Back on the home feed must leave the activity running and show the close_app dialog
            // instead.
            assertFalse("Back closed the home feed without asking", home.isFinishing());
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(ask);
            assertEquals(home.getString(R.string.close_app), shadowOf(ask).getTitle().toString());
        }
    }

    /**
     * Same title match as in openStory, but returns as soon as one row matches.
     */
    private static boolean listHas(ListView list, String t) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.calrovex.dainikaikya.pojo.NewsItem
                    && t.equals(((com.calrovex.dainikaikya.pojo.NewsItem) item).getNewsTitle().trim())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachLayoutShowsTheSetNumberOfStoriesBeforeEveryAdOfAPage() throws Exception {
        // A server set to an ad after every 3 stories, so a page of 10 holds three ads.
        adsEvery(3);
        Activity home = home();
        ListAdapter flipped = flip(home).getAdapter();
        // Checks every page the Flip pager holds before any layout switch.
        assertAdsAfterEvery(3, flipped, 0, flipped.getCount());
        // The Detail layout, then the List layout (which takes over its rows), each add a page
        // when scrolled to the end.
        int from = 0;
        for (int layout : new int[]{R.id.action_subNewsDetail, R.id.action_subNewsList}) {
            shadowOf(home).clickMenuItem(layout);
            ListView list = feedList(home);
            int to = list.getAdapter().getCount();
            assertAdsAfterEvery(3, list.getAdapter(), from, to);
            // Jumping to the last row loads the next page; the await below passes once the adapter
            // has grown past the old count.
            list.setSelection(to - 1);
            assertTrue(StandIn.await(() -> list.getAdapter().getCount() > to));
            from = to;
            assertAdsAfterEvery(3, list.getAdapter(), from, list.getAdapter().getCount());
        }
    }

    /** Restarts the server from the seed with an ad after every n stories. */
    static void adsEvery(int n) throws Exception {
        // Starts from the seed file on disk, not the running Store, so earlier edits to stories
        // are dropped.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // The setting is written as a string, as the seed's settings hold it.
        seed.getAsJsonObject("settings").addProperty("AndroidAdSlotAfterNewsCount", String.valueOf(n));
        StandIn.server.stop();
        // Starts a new server on the edited seed and stores it in StandIn.server, then points the
        // app at its base.
        StandIn.server = StandInServer.start(0, Store.fromJson(seed.toString()));
        StandIn.pointAt(StandIn.server.base());
    }

    /** Rows from..to hold n stories before each ad, and at least two ads. */
    static void assertAdsAfterEvery(int n, ListAdapter rows, int from, int to) {
        // Counts stories since the last ad, or since row from. At each ad the count must be
        // exactly n, and it is then reset.
        int stories = 0;
        int ads = 0;
        // For n 3, rows S S S A S S S A S give two ads after runs of 3, which passes. Stories
        // after the last ad are never checked.
        for (int i = from; i < to; i++) {
            // Ad rows are NewsItems whose title equals Constant.isAdevrtisemnet; every row is
            // cast, so a row of another type fails the test.
            if (Constant.isAdevrtisemnet.equals(((com.calrovex.dainikaikya.pojo.NewsItem) rows.getItem(i)).getNewsTitle())) {
                assertEquals(n, stories);
                stories = 0;
                ads++;
            } else {
                stories++;
            }
        }
        // Requiring two ads means the range must be long enough to hold at least two full runs of
        // n stories.
        assertTrue(ads >= 2);
    }

    // ------------------------------------------------------------------ detail page

    @Test
    public void detailPageShowsTheStoryFollowsItsProviderAndOpensTagLinks() throws Exception {
        // Logging in first is what makes the Follow item usable on the detail page.
        StandIn.logIn(READER);
        Activity home = home();
        NewsDetailHtmlCssActivity detail = openStory(home, "1002");
        JsonObject story = store().news("1002");
        String html = page(detail);
        assertTrue(html.contains(story.get("NewsTitle").getAsString().trim()));
        // The page names the story's provider, and the tag link calls the page's OpenTagsPage
        // function.
        assertTrue(html.contains("Newsroom Desk"));
        assertTrue(html.contains("OpenTagsPage('Weather')"));

        shadowOf(detail).clickMenuItem(R.id.menu_follow);
        // After a successful follow the Follow item is hidden, so the test waits for that instead
        // of a fixed delay.
        assertTrue(StandIn.await(() -> !shadowOf(detail).getOptionsMenu().findItem(R.id.menu_follow).isVisible()));
        assertEquals("You started following Newsroom Desk", lastToast());

        // A tag link in the page opens the news of that tag.
        Object js = shadowOf((WebView) detail.findViewById(R.id.htmlWebView)).getJavascriptInterface("Android");
        Method open = js.getClass().getMethod("OpenTagsPage", String.class);
        open.invoke(js, "Weather");
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(NavigationDrawerActivityTagSearch.class.getName(), next.getComponent().getClassName());
        // The tag search screen receives the tag under the extra tagNameTosearch.
        assertEquals("Weather", next.getStringExtra("tagNameTosearch"));
    }

    @Test
    public void storyOpenedFromANotificationShowsABodyOf300To500Characters() {
        // No seeded body is 300 to 500 characters long: one story's is made so on the server.
        JsonObject story = store().news("1003");
        // Tripling the description plus two spaces gives 3 × length + 2 characters; a
        // 120-character description gives 362.
        String d = story.get("NewsDescription").getAsString().trim();
        String body = d + " " + d + " " + d;
        // Guards the test's own premise: if the seed changes so the tripled body leaves 300..500,
        // the test fails here.
        assertTrue(body.length() >= 300 && body.length() <= 500);
        story.addProperty("NewsDescription", body);
        home();
        ExploreChoicesTest.push("1003", "Breaking");
        // Takes the intent saved in the first posted notification's content intent and starts the
        // notification screen with it, as a tap on the notification would.
        Intent tap = shadowOf(ExploreChoicesTest.posted().get(0).contentIntent).getSavedIntent();
        Activity detail = Robolectric.buildActivity(ActivityNotificationDetailViewDisplay.class, tap).setup().get();
        TextView storyTitle = detail.findViewById(R.id.adnl_TV_Title);
        assertTrue(StandIn.await(() -> title("1003").equals(storyTitle.getText().toString())));
        // The whole body must be shown unchanged, with nothing cut.
        assertEquals(body, ((TextView) detail.findViewById(R.id.adnl_TV_NewsDetail)).getText().toString());
    }

    // ------------------------------------------------------------------ like / dislike

    @Test
    public void likeCountsOnceOnTheServerAndNeedsLogin() {
        Activity guest = home();
        FlipView guestFlip = flip(guest);
        // As a guest, the like button starts the mobile-number sign-in screen instead of sending a
        // vote.
        page(guestFlip).findViewById(R.id.cmnif_img_LikeNews).performClick();
        assertEquals(ActivityVerifyMobileNumber.class.getName(),
                shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        StandIn.logIn("9822000004");
        Activity home = home();
        FlipView flip = flip(home);
        View page = pageOf(flip, "1006");
        // Compares against the Store's count before the tap, so likes left by other tests do not
        // matter.
        int likesBefore = store().likes("1006");
        int shownBefore = Integer.parseInt(((TextView) page.findViewById(R.id.cmnif_tv_LikeNewsCount)).getText().toString());
        page.findViewById(R.id.cmnif_img_LikeNews).performClick();
        assertTrue(StandIn.await(() -> store().likes("1006") == likesBefore + 1));
        // The shown count goes up by exactly one, computed from the number the page showed before
        // the tap.
        assertEquals(String.valueOf(shownBefore + 1), ((TextView) page.findViewById(R.id.cmnif_tv_LikeNewsCount)).getText().toString());
        // One vote per story: the dislike after it is not sent.
        int dislikes = store().dislikes("1006");
        page.findViewById(R.id.cmnif_img_DisLikeNews).performClick();
        // The condition never holds, so this call returns only when the wait gives up, leaving
        // time for any dislike request to reach the server.
        StandIn.await(() -> false);
        assertEquals(dislikes, store().dislikes("1006"));
    }

    // ------------------------------------------------------------------ bookmarks

    @Test
    public void bookmarkFromTheStoryIsListedInBookmarksAndRemovedThere() {
        Activity home = home();
        // A second tap on the story's bookmark item takes it off again.
        NewsDetailHtmlCssActivity undone = openStory(home, "1002");
        // Two taps add the bookmark and take it off, so the item's title is back to "Add
        // bookmark".
        shadowOf(undone).clickMenuItem(R.id.menu_favorite);
        shadowOf(undone).clickMenuItem(R.id.menu_favorite);
        assertEquals("Add bookmark", shadowOf(undone).getOptionsMenu().findItem(R.id.menu_favorite).getTitle().toString());

        NewsDetailHtmlCssActivity detail = openStory(home, "1003");
        shadowOf(detail).clickMenuItem(R.id.menu_favorite);
        assertEquals("Remove bookmark", shadowOf(detail).getOptionsMenu().findItem(R.id.menu_favorite).getTitle().toString());
        // Bookmarks are saved under the key "Favorate" as ids each followed by a comma, so one
        // bookmark reads "1003,".
        assertEquals("1003,", detail.getSharedPreferences(Constant.APP_PREF_NAME, Context.MODE_PRIVATE).getString("Favorate", ""));

        ActivityMyFavFragment bookmarks = openBookmarks(home);
        assertTrue(texts(bookmarks).contains(title("1003")));
        // Only one bookmark is left, so the first delete button found belongs to story 1003.
        bookmarks.findViewById(R.id.cfni_Delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm button queued on the main looper before the screen and the
        // preference are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(bookmarks.isFinishing());
        // The default "x" tells a missing key apart from the emptied list the test expects.
        assertEquals("", bookmarks.getSharedPreferences(Constant.APP_PREF_NAME, Context.MODE_PRIVATE).getString("Favorate", "x"));
    }

    /** Opens the drawer's Bookmarks row. */
    private static ActivityMyFavFragment openBookmarks(Activity home) {
        // Finds the Bookmarks row by the text of each drawer row's view, so it does not depend on
        // the drawer's row order.
        ListView drawer = home.findViewById(R.id.list_slidermenu);
        int row = -1;
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View v = drawer.getAdapter().getView(i, null, drawer);
            if (StandIn.texts(v).contains("My Bookmarks")) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        // As in openStory, the last matching row wins, and a null view is enough for the click.
        drawer.performItemClick(null, row, row);
        return (ActivityMyFavFragment) StandIn.follow(home);
    }

    // ------------------------------------------------------------------ share

    @Test
    public void shareSendsTheStoryLink() {
        Activity home = home();
        NewsDetailHtmlCssActivity detail = openStory(home, "1001");
        shadowOf(detail).clickMenuItem(R.id.menu_share);
        // The share item starts a chooser that wraps the ACTION_SEND intent.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text starts with the story's title and ends with URL_SHARE_NEWS followed by
        // the story id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constant.URL_SHARE_NEWS + "1001"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(title("1001")));
    }

    // ------------------------------------------------------------------ text size, night mode

    @Test
    public void textSizeAndNightModeHoldOnTheNextStory() {
        Activity home = home();
        FlipView flip = flip(home);
        View first = page(flip);
        first.findViewById(R.id.cmnif_img_FontSizer).performClick();
        SeekBar seek = first.findViewById(R.id.cmnif_seekBar);
        seek.setProgress(seek.getMax());
        // The largest size the bar gives is minFont plus max steps of seekStep; for example a
        // minFont of 14, a max of 10 and a step of 2 give 34.
        int size = Constant.minFont + seek.getMax() * Constant.seekStep;
        flip.smoothFlipTo(1);
        TextView next = page(flip).findViewById(R.id.cmnif_TV_NewsDetail);
        // getTextSize is in pixels, so dividing by scaledDensity gives the size in sp; 0.5 allows
        // for rounding.
        assertEquals(size, next.getTextSize() / next.getResources().getDisplayMetrics().scaledDensity, 0.5f);

        // A second home() returns to the feed so the detail layout can be picked there.
        Activity feed = home();
        shadowOf(feed).clickMenuItem(R.id.action_subNewsDetail);
        NewsDetailHtmlCssActivity detail = openStory(feed, "1001");
        // The day style sheet is used until night mode is turned on.
        assertTrue(page(detail).contains("includes/site.css"));
        shadowOf(detail).clickMenuItem(R.id.menu_nightmode);
        assertTrue(page(detail).contains("includes/siteNightMode.css"));
        // The next story opened from the same feed must start in night mode too.
        NewsDetailHtmlCssActivity other = openStory(feed, "1002");
        assertTrue(page(other).contains("includes/siteNightMode.css"));
    }

    // ------------------------------------------------------------------ comments

    @Test
    public void commentsAreListedFromTheServerAndANewOneIsListedAfterPosting() {
        StandIn.logIn(READER);
        Activity home = home();
        FlipView flip = flip(home);
        String newsId = "1001";
        View page = pageOf(flip, newsId);
        // A comment stored at 12:30 UTC is listed at 12:30 PM in a UTC zone.
        store().commentsOf(newsId).get(0).addProperty("CommentUTCDate", "2024-06-20 12:30:00.0000");
        TimeZone zone = TimeZone.getDefault();
        // The list formats dates in the default zone, so UTC is forced here and restored in the
        // finally block below.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Activity comments;
        try {
            page.findViewById(R.id.cmnif_img_Comments).performClick();
            // The story has comments on the server, so its comment list opens.
            comments = StandIn.follow(home);
            assertTrue(comments instanceof ActivityCommentsList);
            assertTrue(StandIn.await(() -> texts(comments).contains("20 Jun 2024 12:30 PM")));
        } finally {
            TimeZone.setDefault(zone);
        }
        // The first stored comment's own text must also appear on the list.
        String first = store().commentsOf(newsId).get(0).get("CommentText").getAsString();
        assertTrue(StandIn.await(() -> texts(comments).contains(first)));
        // Online, the no-network panel and its Settings button stay hidden.
        assertFalse(comments.findViewById(R.id.acl_btnSetting).isShown());
        comments.findViewById(R.id.acl_btn_AddComment).performClick();
        Activity add = StandIn.follow(comments);
        assertTrue(add instanceof ActivityAddComment);
        EditText box = add.findViewById(R.id.aacmt_ed_comments);
        int before = store().commentsOf(newsId).size();
        // Submitting with an empty box sets an error on the box, and the server count stays the
        // same.
        shadowOf(add).clickMenuItem(R.id.action_SubmitNews);
        assertNotNull(box.getError());
        assertEquals(before, store().commentsOf(newsId).size());

        box.setText("Good to see the metro open at last");
        ((android.widget.CheckBox) add.findViewById(R.id.aacmt_cb_Notify)).setChecked(true);
        shadowOf(add).clickMenuItem(R.id.action_SubmitNews);
        assertTrue(StandIn.await(() -> store().commentsOf(newsId).size() == before + 1));
        // The reader asked to be told of replies.
        assertEquals("true", store().commentsOf(newsId).get(before).get("NotifyMe").getAsString());
        // Waits for the app's success toast; the text is compared exactly, spelling included.
        assertTrue(StandIn.await(() -> "Sucessfully posted your comment".equals(lastToast())));

        // Back on the list, it is loaded again and shows the new comment.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(comments);
        assertTrue(StandIn.await(() -> texts(comments).contains("Good to see the metro open at last")));
    }

    // ------------------------------------------------------------------ related news

    /** The story's floating menu → "Related"; the related list once it is filled. */
    private static Activity related(Activity home, String newsId) {
        // The floating button opens a dialog; its Related row starts RelatedNewsWithImageActivity.
        pageOf(flip(home), newsId).findViewById(R.id.Image_Floating).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_RelatedNews).performClick();
        Activity related = StandIn.follow(home);
        assertTrue(related instanceof RelatedNewsWithImageActivity);
        ListView list = related.findViewById(R.id.arn_ListView);
        // The list counts as filled once its adapter is set and at least one row view exists.
        assertTrue(StandIn.await(() -> list.getAdapter() != null && list.getChildCount() > 0));
        return related;
    }

    @Test
    public void relatedNewsListsTheServersRelatedStoriesWithThumbnailsAndItsMenuOpensThePlainList() {
        Activity related = related(home(), "1002");
        // 1019 shares the section and a tag with 1002: the server puts it first, with its thumbnail.
        ListView list = related.findViewById(R.id.arn_ListView);
        assertEquals(title("1019"), ((TextView) list.getChildAt(0).findViewById(R.id.crnwi_tvHeading)).getText().toString().trim());
        ImageView thumb = list.getChildAt(0).findViewById(R.id.crnwi_imgThumb);
        // The thumbnail URL is IMG_URL followed by the story's Thumb value.
        String thumbUrl = Constant.IMG_URL + store().news("1019").get("Thumb").getAsString();
        // The shown bitmap must be one the image loader's memory cache holds for that URL, which
        // shows it came from the story's thumbnail.
        assertTrue(StandIn.await(() -> thumb.getDrawable() instanceof BitmapDrawable
                && MemoryCacheUtils.findCachedBitmapsForImageUri(thumbUrl, ImageLoader.getInstance().getMemoryCache())
                .contains(((BitmapDrawable) thumb.getDrawable()).getBitmap())));

        // The List menu item opens RelatedNewsActivity, the plain list without thumbnails.
        shadowOf(related).clickMenuItem(R.id.action_r_List);
        Activity plain = StandIn.follow(related);
        assertTrue(plain instanceof RelatedNewsActivity);
        assertTrue(texts(plain).contains(title("1019")));
        ((ListView) plain.findViewById(R.id.arn_ListView)).performItemClick(null, 0, 0);
        Activity story = StandIn.follow(plain);
        assertTrue(story instanceof RelatedNewsDetailHtmlCssActivity);
        WebView web = story.findViewById(R.id.htmlWebView);
        assertTrue(StandIn.await(() -> loaded(web) != null && loaded(web).contains(title("1019"))));
    }

    /** "Related" on the story → its first related story, opened from the list. */
    private static Activity relatedStory(String newsId) {
        // Starts from a new home feed; the first related row opens ActivityDetailNewsForLanding,
        // not the HTML detail screen.
        Activity related = related(home(), newsId);
        ((ListView) related.findViewById(R.id.arn_ListView)).performItemClick(null, 0, 0);
        Activity story = StandIn.follow(related);
        assertTrue(story instanceof ActivityDetailNewsForLanding);
        return story;
    }

    @Test
    public void relatedStoryOpensWithItsTextAndTheServersCounts() {
        // 1012 shares the section and two tags with 1001: the server puts it first.
        Activity story = relatedStory("1001");
        JsonObject related1012 = store().news("1012");
        assertEquals(title("1012"), ((TextView) story.findViewById(R.id.adnl_TV_Title)).getText().toString());
        assertEquals(related1012.get("NewsDescription").getAsString(), ((TextView) story.findViewById(R.id.adnl_TV_NewsDetail)).getText().toString());
        // Shown likes are the seeded LikesBase plus the likes stored on the server; a base of 40
        // with 2 stored likes shows "42". Dislikes are counted the same way.
        String likes = String.valueOf(related1012.get("LikesBase").getAsInt() + store().likes("1012"));
        String dislikes = String.valueOf(related1012.get("DislikesBase").getAsInt() + store().dislikes("1012"));
        // The comment count is the number of comments the Store holds for 1012.
        String comments = String.valueOf(store().commentsOf("1012").size());
        TextView likeCount = story.findViewById(R.id.adnl_tv_LikeNewsCount);
        TextView dislikeCount = story.findViewById(R.id.adnl_tv_DisLikeNewsCount);
        TextView commentCount = story.findViewById(R.id.adnl_tv_CommentsCount);
        // All three counts arrive with a later reply, so they are polled together until every one
        // matches.
        assertTrue(StandIn.await(() -> likes.equals(likeCount.getText().toString())
                && dislikes.equals(dislikeCount.getText().toString()) && comments.equals(commentCount.getText().toString())));
    }

    @Test
    public void relatedStoryShowsItsTextSizeBarOnlyWhenAskedAndOpensItsOwnRelatedStory() {
        Activity story = relatedStory("1001");
        View bar = story.findViewById(R.id.adnl_seekBar);
        // The text size bar stays hidden until the Font Size row in the floating menu is tapped.
        assertFalse(bar.isShown());
        story.findViewById(R.id.Image_Floating).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_FontSize).performClick();
        assertTrue(bar.isShown());

        // Its own "Related" lists 1001 (first for 1012) under the story; a tap shows 1001 in its place.
        story.findViewById(R.id.Image_Floating).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_RelatedNews).performClick();
        // This list sits on the story screen itself; a tap replaces the shown story with 1001
        // without starting a new screen.
        ListView list = story.findViewById(R.id.adnl_ListRelatedNews);
        assertTrue(StandIn.await(() -> list.isShown() && list.getChildCount() > 0));
        list.performItemClick(null, 0, 0);
        TextView storyTitle = story.findViewById(R.id.adnl_TV_Title);
        assertTrue(StandIn.await(() -> title("1001").equals(storyTitle.getText().toString())));
    }

    // ------------------------------------------------------------------ images

    @Test
    public void storyImageOpensFullScreenAndSavesToStorage() {
        // Both storage permissions are granted up front so the save step can write to external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = home();
        NewsDetailHtmlCssActivity detail = openStory(home, "1005");
        // Bookmarking 1005 lets the test reach its image from the Bookmarks screen.
        shadowOf(detail).clickMenuItem(R.id.menu_favorite);
        ActivityMyFavFragment bookmarks = openBookmarks(home);
        bookmarks.findViewById(R.id.cfni_imgThumb).performClick();
        Activity slider = StandIn.follow(bookmarks);
        assertTrue(slider instanceof ActivityImageSlider);
        ViewPager pager = slider.findViewById(R.id.pager);
        // The slider holds exactly one page for this story.
        assertEquals(1, pager.getAdapter().getCount());
        slider.findViewById(R.id.txt_SaveImage).performClick();
        // Saved images land in NewsApp/Images under external storage. The test passes once that
        // folder lists any file.
        File dir = new File(Environment.getExternalStorageDirectory(), "NewsApp/Images");
        assertTrue(StandIn.await(() -> dir.list() != null && dir.list().length > 0));
    }

    // ------------------------------------------------------------------ video, linked article

    @Test
    public void videoStoryPlaysTheServersVideoAndALinkedArticleOpens() throws Exception {
        Activity home = home();
        // 1004 is bookmarked before 1010; the Bookmarks screen shows the newest first, so 1010 is
        // on the first page.
        shadowOf(openStory(home, "1004")).clickMenuItem(R.id.menu_favorite);
        shadowOf(openStory(home, "1010")).clickMenuItem(R.id.menu_favorite);
        ActivityMyFavFragment bookmarks = openBookmarks(home);
        FlipView pages = bookmarks.findViewById(R.id.flip_view);

        // Newest bookmark first: the story with a read-more link opens the linked article.
        assertTrue(texts(bookmarks).contains(title("1010")));
        // Tapping the description of a story with a read-more link opens ActivityWebView on that
        // link.
        bookmarks.findViewById(R.id.cfni_tvNewsDesc).performClick();
        Activity article = StandIn.follow(bookmarks);
        assertTrue(article instanceof ActivityWebView);
        String url = shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(StandIn.server.base() + "/newsdetails?NewsId=1024", url);
        // Fetches the linked page straight from the server to show the URL leads to story 1024's
        // article.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains(title("1024")));
        }

        // Page 1 is the second bookmark, 1004, whose video button opens ActivityVideoView.
        pages.smoothFlipTo(1);
        assertTrue(texts(bookmarks).contains(title("1004")));
        bookmarks.findViewById(R.id.cfni_imgVideo).performClick();
        Activity video = StandIn.follow(bookmarks);
        assertTrue(video instanceof ActivityVideoView);
        WebView web = video.findViewById(R.id.avv_WebVideoView);
        // The video page loads YouTube's embed address followed by the story's VideoId.
        assertTrue(StandIn.await(() -> ("https://www.youtube.com/embed/" + store().news("1004").get("VideoId").getAsString())
                .equals(shadowOf(web).getLastLoadedUrl())));
    }
}
