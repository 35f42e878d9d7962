/*
 * Robolectric tests that drive the explore screen, the category picker, the map screen and review
 * replies against a server seeded from JSON, reusing helpers from BusinessDirectoryTest. Each test
 * builds or follows activities, clicks their views, then compares what the screen shows, or what
 * the server stored, with rows read straight from `StandIn.server.store()`. Results that only
 * arrive after a screen opens are waited for with `StandIn.await` rather than checked at once.
 * `connect` and `restore` hand setup and teardown to a BusinessDirectoryTest instance, so both
 * test classes prepare the server the same way.
 */
package com.calrovex.dainikaikya;

import static com.calrovex.dainikaikya.BusinessDirectoryTest.back;
import static com.calrovex.dainikaikya.BusinessDirectoryTest.chooseInDialog;
import static com.calrovex.dainikaikya.BusinessDirectoryTest.exploreRow;
import static com.calrovex.dainikaikya.BusinessDirectoryTest.names;
import static com.calrovex.dainikaikya.BusinessDirectoryTest.open;
import static com.calrovex.dainikaikya.BusinessDirectoryTest.openBusiness;
import static com.calrovex.dainikaikya.BusinessDirectoryTest.pick;
import static com.calrovex.dainikaikya.BusinessDirectoryTest.pickCity;
import static com.calrovex.dainikaikya.BusinessDirectoryTest.searchController;
import static com.calrovex.dainikaikya.BusinessDirectoryTest.texts;
import static com.calrovex.dainikaikya.BusinessDirectoryTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovex.dainikaikya.classes.Comments;
import com.calrovex.dainikaikya.maps.FragmentMapDummy;
import com.calrovex.dainikaikya.maps.PlaceAPI;
import com.calrovex.dainikaikya.util.Constant;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusinessMapAndPickerTest {

    /** Each test gets its own server from the seed, as in BusinessDirectoryTest. */
    private final BusinessDirectoryTest servers = new BusinessDirectoryTest();

    @Before
    public void connect() throws Exception {
        // Must run before any helper below, since they all read `StandIn.server`.
        servers.connect();
    }

    @After
    public void restore() {
        // Undoes what `connect` set up, so the next test starts from the seed again.
        servers.restore();
    }

    /** Names of the seeded businesses tagged with the term. */
    static List<String> taggedWith(String term) {
        // Tags are matched through JsonArray.contains with a JsonPrimitive, so the match is exact
        // and case-sensitive: "Bakery" does not match a stored "bakery".
        List<String> out = new ArrayList<>();
        for (JsonObject b : StandIn.server.store().businesses())
            if (b.getAsJsonArray("Tags").contains(new com.google.gson.JsonPrimitive(term))) out.add(b.get("BusinessName").getAsString());
        return out;
    }

    /**
     * Returns the first review row whose field, read as a string, equals the value, or null when
     * none does; looked up by comment text, a repeated comment yields the earliest row.
     */
    static JsonObject review(String field, String value) {
        for (JsonObject r : StandIn.server.store().table("reviews"))
            if (r.get(field).getAsString().equals(value)) return r;
        return null;
    }

    /** The results screen shows the term in its box and lists the businesses tagged with it. */
    static void showsResultsFor(ActivityServices results, String term) {
        assertEquals(term, Constant.SearchText);
        // containsAll lets the screen list extra businesses; it only requires that every tagged
        // one is among them.
        assertTrue(term, StandIn.await(() -> names(results).containsAll(taggedWith(term))));
        // Checked because containsAll on an empty list is always true, which would let the
        // previous line pass with no results at all.
        assertFalse(taggedWith(term).isEmpty());
        // The filter box must echo the term as well as the global `Constant.SearchText`.
        assertEquals(term, ((AutoCompleteTextView) results.findViewById(R.id.filter)).getText().toString());
    }

    /** Home feed → menu "Explore", kept so it can be come back to. */
    static ActivityController<ActivityExploreLocal> exploreScreen() {
        Activity home = StandIn.home();
        // The menu item with this id is the one that starts Explore.
        shadowOf(home).clickMenuItem(R.id.action_ChangeLanguage);
        // Built from the started intent with a controller instead of followed, so the test can
        // restart the same Explore screen and open the picker a second time.
        return org.robolectric.Robolectric.buildActivity(ActivityExploreLocal.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** Explore → "Search local businesses". */
    static Activity pickerFrom(ActivityController<ActivityExploreLocal> exploreC) {
        ListView rows = exploreC.get().findViewById(R.id.lv_explore_local);
        // Rows are matched by their adapter item equalling the label, not by drawn text.
        for (int i = 0; i < rows.getCount(); i++) {
            if ("Search local businesses".equals(rows.getItemAtPosition(i))) {
                shadowOf(rows).performItemClick(i);
                // Returns whatever activity the row click started from Explore.
                return StandIn.follow(exploreC.get());
            }
        }
        // Reached only when no row carries the label.
        throw new AssertionError("no row");
    }

    @Test
    public void termPickedFromTheFeaturedGridOrTheCategoryTreeOpensItsResults() {
        // featured grid: a cell per tag the server features
        ActivityController<ActivityExploreLocal> exploreC = exploreScreen();
        Activity picker = pickerFrom(exploreC);
        GridView grid = picker.findViewById(R.id.grid);
        List<String> featured = new ArrayList<>();
        // Featured tags in the server's table order, which the grid is expected to keep.
        for (JsonObject t : StandIn.server.store().table("topCategories")) featured.add(t.get("TagName").getAsString());
        assertTrue(StandIn.await(() -> grid.getAdapter() != null && grid.getChildCount() > 0));
        List<String> cells = new ArrayList<>();
        View bakery = null;
        // Only laid-out children are visited, so `cells` may hold just the first few featured
        // tags.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            cells.add(((TextView) cell.findViewById(R.id.tv)).getText().toString());
            // The cell is found by its view tag, which holds the tag name.
            if ("Bakery".equals(cell.getTag())) bakery = cell;
        }
        // Compared against a prefix of the same length as `cells`, because a grid lays out only as
        // many cells as fit; with 4 cells drawn of 6 featured tags, the first 4 must match in
        // order.
        assertEquals(featured.subList(0, cells.size()), cells);
        assertNotNull(bakery);
        bakery.performClick();
        // Picking a term closes the picker before results open.
        assertTrue(picker.isFinishing());
        showsResultsFor((ActivityServices) StandIn.follow(picker), "Bakery");

        // category tree: a main category opens to its subcategories and their tags
        exploreC.restart().start().resume();
        Activity picker2 = pickerFrom(exploreC);
        ExpandableListView tree = picker2.findViewById(R.id.listView);
        // The tree's adapter is filled after the screen opens, so the test waits for at least one
        // group.
        assertTrue(StandIn.await(() -> tree.getExpandableListAdapter() != null && tree.getExpandableListAdapter().getGroupCount() > 0));
        int health = -1;
        for (int g = 0; g < tree.getExpandableListAdapter().getGroupCount(); g++)
            if ("Health".equals(tree.getExpandableListAdapter().getGroup(g))) health = g;
        assertTrue(health >= 0);
        tree.expandGroup(health);
        List<String> children = new ArrayList<>();
        for (int c = 0; c < tree.getExpandableListAdapter().getChildrenCount(health); c++)
            children.add((String) tree.getExpandableListAdapter().getChild(health, c));
        // Order matters here: the subcategories and tags must come in this sequence.
        assertEquals(java.util.Arrays.asList("Clinics", "Doctor", "Dentist"), children);
        // `performItemClick` takes a flat position counting group rows and expanded children, so
        // the packed child position is converted. With Health at group 2 and groups 0 and 1
        // collapsed, rows are 0, 1, 2, then children 3, 4, 5, so Dentist at child 2 is flat 5.
        int flat = tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(health, children.indexOf("Dentist")));
        tree.performItemClick(null, flat, flat);
        // As with the grid, picking a tag closes the picker.
        assertTrue(picker2.isFinishing());
        showsResultsFor((ActivityServices) StandIn.follow(picker2), "Dentist");
    }

    @Test
    public void placeChosenOnThePickersLocationLineShowsThereAndNarrowsThePickedTermsResults() {
        // Opens the picker from its Explore row through the shared helper, keeping the controller
        // for later screens.
        ActivityController<ActivityCategoryExpandable> pickerC = exploreRow("Search local businesses", ActivityCategoryExpandable.class);
        ActivityCategoryExpandable picker = pickerC.get();
        TextView line = picker.findViewById(R.id.tv_location);
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals("Select Location", line.getText().toString());

        // the device's position, refused: it is not asked for again at once
        line.performClick();
        chooseInDialog("Set Current Location");
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        assertNotNull(asked);
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED, android.content.pm.PackageManager.PERMISSION_DENIED});
        // Same object as before means no new permission request followed the refusal.
        assertTrue(asked == shadowOf(picker).getLastRequestedPermission());
        // A refused position leaves the location line at its prompt.
        assertEquals("Select Location", line.getText().toString());

        // by hand: the place suggested for "Pune" as city 5001
        line.performClick();
        chooseInDialog("Set Manually");
        // The "Set Manually" choice starts the place selection screen.
        ActivityController<ActivitySelectLocation> selectC = open(pickerC, ActivitySelectLocation.class);
        pickCity(selectC.get(), "Pune", "5001");
        selectC.get().findViewById(R.id.asloc_btn_save).performClick();
        // Returns to the picker so it can pick up the saved place.
        back(selectC, pickerC);
        // Trimmed because the line may carry padding around the place text.
        assertEquals("Pune, Haveli, Maharashtra", line.getText().toString().trim());

        // "Bakery" names the Food category: all three Food businesses, of which two are in city 5001
        AutoCompleteTextView box = picker.findViewById(R.id.filter);
        type(box, "Bak");
        pick(box, "Bakery");
        // Picking the suggestion starts the results screen from the picker.
        ActivityServices results = open(pickerC, ActivityServices.class).get();
        // Sets are compared, so order is ignored but an extra or missing business fails the wait.
        assertTrue(StandIn.await(() -> new java.util.HashSet<>(names(results)).equals(
                new java.util.HashSet<>(java.util.Arrays.asList("Annapurna Bakery", "Green Leaf Restaurant")))));
    }

    @Test
    public void businessShownOnTheMapWithItsAddressAndPlaceSuggestionsFromTheServer() {
        // Place suggestions are redirected to the test server, so the autocomplete below reads
        // from it.
        PlaceAPI.PLACES_API_BASE = StandIn.server.base() + "/maps/api/place";
        // a device with location on
        android.app.Application app = RuntimeEnvironment.getApplication();
        // With both location permissions granted and GPS enabled, the map screen goes on to show
        // the business instead of asking for settings as in the location-off test.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        here.setTime(System.currentTimeMillis());
        // A last known fix is supplied so a location is at hand as soon as one is asked for.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        ActivityController<ActivityServices> servicesC = searchController("Bak", "Bakery");
        ActivityServices results = servicesC.get();
        assertTrue(StandIn.await(() -> names(results).contains("Annapurna Bakery")));
        ListView list = results.findViewById(R.id.listbusiness);
        int at = names(results).indexOf("Annapurna Bakery");
        // Scrolls so the business's row becomes the first visible one, because `getChildAt` below
        // indexes visible children, not adapter positions.
        list.setSelection(at);
        // Waits until the list has actually scrolled and drawn rows.
        assertTrue(StandIn.await(() -> list.getFirstVisiblePosition() == at && list.getChildCount() > 0));
        // Child 0 is the business's row after the scroll; its "view on map" link starts the map
        // screen.
        list.getChildAt(0).findViewById(R.id.tv_viweonmap).performClick();
        ActivityController<FragmentMapDummy> mapC = open(servicesC, FragmentMapDummy.class);
        FragmentMapDummy screen = mapC.get();
        assertEquals("Annapurna Bakery", screen.getSupportActionBar().getTitle().toString());

        // A one-element array lets the callback lambda store the map, since a local it captures
        // must be effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The map arrives through a callback and markers are added later, so both are waited for.
        assertTrue(StandIn.await(() -> map[0] != null && !map[0].standInMarkers().isEmpty()));
        JsonObject b = StandIn.server.store().business("7002");
        double lat = b.get("Latitude").getAsDouble(), lon = b.get("Longitude").getAsDouble();
        List<Marker> markers = map[0].standInMarkers();
        // One marker only, for the one business.
        assertEquals(1, markers.size());
        Marker marker = markers.get(0);
        assertEquals(lat, marker.getPosition().latitude, 1e-9);
        assertEquals(lon, marker.getPosition().longitude, 1e-9);
        assertEquals("Annapurna Bakery", marker.getTitle());
        String snippet = marker.getSnippet();
        // The snippet starts with the stored address and a space, holds the city, state and
        // country joined by spaces, and ends with a dash and the pincode.
        assertTrue(snippet, snippet.startsWith(b.get("BusinessAddress").getAsString() + " ")
                && snippet.contains(" Pune Maharashtra India-") && snippet.endsWith("-" + b.get("Pincode").getAsString()));
        assertTrue(marker.isInfoWindowShown());
        // The camera is centred on the business at zoom 12.
        assertEquals(lat, map[0].standInCameraTarget().latitude, 1e-9);
        assertEquals(lon, map[0].standInCameraTarget().longitude, 1e-9);
        assertEquals(12f, map[0].standInCameraZoom(), 0f);

        // place search: suggestions are the server's place names; the picked one is echoed
        AutoCompleteTextView place = screen.findViewById(R.id.autocomplete);
        place.setText("Kothr");
        // Until suggestions load, `getAdapter()` can still be null, and `getCount()` then throws;
        // the catch turns that into "not yet" instead of a failed test.
        assertTrue(StandIn.await(() -> {
            try {
                return place.getAdapter().getCount() > 0;
            } catch (NullPointerException notYet) {
                return false;
            }
        }));
        String suggestion = (String) place.getAdapter().getItem(0);
        // Only the start is fixed; the rest of the suggestion is whatever text the server returns.
        assertTrue(suggestion, suggestion.startsWith("Kothrud, Pune"));
        // A throwaway ListView over the same adapter stands in for the dropdown, so the item
        // listener gets an AdapterView holding the suggestions.
        ListView drop = new ListView(screen);
        drop.setAdapter(place.getAdapter());
        place.getOnItemClickListener().onItemClick(drop, null, 0, 0);
        // The chosen suggestion is echoed back in a toast.
        assertEquals(suggestion, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyToAReviewIsStoredAndShownUnderIt() {
        StandIn.logIn("9822000001"); // the business's owner
        ActivityController<ActivityBusinessName> pageC = openBusiness(searchController("Plu", "Plumber"), "Shree Plumbing Works");
        // The page loads after it opens, so its name is waited for.
        assertTrue(StandIn.await(() -> texts(pageC.get()).contains("Shree Plumbing Works")));
        pageC.get().findViewById(R.id.tv_reviews).performClick();
        ActivityController<ActivityCommentsReviews> reviewsC = open(pageC, ActivityCommentsReviews.class);
        ActivityCommentsReviews reviews = reviewsC.get();
        JsonObject review = review("RatingId", "8102");
        String text = review.get("Comment").getAsString();
        // The review text appears only once the reviews have loaded.
        assertTrue(StandIn.await(() -> texts(reviews).contains(text)));

        // The row is found from its text, then parents are climbed until a view holding the reply
        // link is reached.
        View row = BusinessDirectoryTest.find(reviews.getWindow().getDecorView(), text);
        while (row.findViewById(R.id.tv_replyComment) == null) row = (View) row.getParent();
        row.findViewById(R.id.tv_replyComment).performClick();
        ActivityController<ActivityWriteReview> writeC = open(reviewsC, ActivityWriteReview.class);
        // A reply has no rating, so the rating bar is hidden.
        assertEquals(View.GONE, writeC.get().findViewById(R.id.ratingBar_Review).getVisibility());
        ((EditText) writeC.get().findViewById(R.id.edt_ReviewComment)).setText("Thank you, we keep our rates fair");
        writeC.get().findViewById(R.id.btn_SubmitReview).performClick();
        // Submitting closes the write screen once the server has answered.
        assertTrue(StandIn.await(() -> writeC.get().isFinishing()));
        JsonObject reply = review("Comment", "Thank you, we keep our rates fair");
        assertNotNull(reply);
        // The reply is stored as a second-level comment linked to review 8102 and added by profile
        // 501.
        assertEquals("8102", reply.get("ParentRatingId").getAsString());
        assertEquals("2", reply.get("CommentLevel").getAsString());
        assertEquals("501", reply.get("AddedBy").getAsString());
        // Going back makes the reviews screen reload its list.
        back(writeC, reviewsC);

        // the reloaded list has the reply right under its review, indented
        ListView list = reviews.findViewById(R.id.list_ReviewDetaisl);
        assertTrue(StandIn.await(() -> texts(reviews).contains("Thank you, we keep our rates fair")));
        int parentAt = -1;
        // Finds the adapter position of review 8102 by its rating id.
        for (int i = 0; i < list.getCount(); i++)
            if (((Comments) list.getItemAtPosition(i)).getRatingId().equals("8102")) parentAt = i;
        // The reply must be the very next row after its review.
        Comments under = (Comments) list.getItemAtPosition(parentAt + 1);
        assertEquals("Thank you, we keep our rates fair", under.getComment());
        View replyRow = BusinessDirectoryTest.find(list, "Thank you, we keep our rates fair");
        while (replyRow.getId() != R.id.ll_parent) replyRow = (View) replyRow.getParent();
        // A reply row is indented by a left margin of 50.
        assertEquals(50, ((ViewGroup.MarginLayoutParams) replyRow.getLayoutParams()).leftMargin);
    }

    @Test
    public void withLocationOffTheMapAsksForTheSettingsAndShowsNoBusiness() {
        // Unlike the map test above, no location permission, provider or fix is set up here.
        ActivityController<ActivityServices> servicesC = searchController("Plu", "Plumber");
        ActivityServices results = servicesC.get();
        // The plumbing business must be the first result so that child 0 below is its row.
        assertTrue(StandIn.await(() -> names(results).indexOf("Shree Plumbing Works") == 0));
        ListView list = results.findViewById(R.id.listbusiness);
        assertTrue(StandIn.await(() -> list.getChildCount() > 0));
        list.getChildAt(0).findViewById(R.id.tv_viweonmap).performClick();
        FragmentMapDummy screen = open(servicesC, FragmentMapDummy.class).get();
        // Opening the map with location off raises a dialog straight away.
        android.app.AlertDialog settings = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(settings);
        assertEquals("Location is not enabled. Do you want to go to the settings menu?",
                ((TextView) settings.findViewById(android.R.id.message)).getText().toString());
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        assertTrue(StandIn.await(() -> map[0] != null));
        // No marker is placed when location is off.
        assertTrue(map[0].standInMarkers().isEmpty());
        settings.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts an activity, which is waited for before its action is read.
        assertTrue(StandIn.await(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void replyWithoutTextIsRefusedAndNothingIsStored() {
        StandIn.logIn("9822000001");
        // The extras give the write screen what the reviews list would pass for a reply: business,
        // parent review, level 2 and the reply flag.
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), ActivityWriteReview.class)
                .putExtra("BusinessId", "7001").putExtra("ParentRatingId", "8102").putExtra("CommentLevel", "2").putExtra("isReply", "Yes");
        ActivityWriteReview write = org.robolectric.Robolectric.buildActivity(ActivityWriteReview.class, intent).setup().get();
        // Row count before the attempt, to prove nothing was added.
        int before = StandIn.server.store().table("reviews").size();
        ((EditText) write.findViewById(R.id.edt_ReviewComment)).setText("   ");
        write.findViewById(R.id.btn_SubmitReview).performClick();
        assertEquals(write.getString(R.string.review_text_required), ShadowToast.getTextOfLatestToast());
        // The screen stays open so the text can be corrected.
        assertFalse(write.isFinishing());
        assertEquals(before, StandIn.server.store().table("reviews").size());
    }
}
