/*
 * Robolectric tests that drive the business directory's screens end to end against a local HTTP
 * server, checking what they show against the server's store. Before each test the server is
 * rebuilt from stubs/server/seed.json, optionally with one setting overridden, and the app is
 * pointed at it; after each test the shared server from StandIn.connect is restored. Static
 * helpers walk the app from the home feed through explore, search, business, product, review and
 * contact screens. Some helpers only follow started intents, while others keep an
 * ActivityController so a screen can be paused, stopped and resumed as Android would. Assertions
 * read the same store the app writes to, so server-side effects of taps can be checked directly.
 */
package com.calrovex.dainikaikya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import com.calrovex.dainikaikya.classes.MyBusinesses;
import com.calrovex.dainikaikya.util.Constant;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * Run under Robolectric so activities, views, menus, dialogs and system services work on the JVM
 * and can be driven through their shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessDirectoryTest {

    /**
     * The server StandIn.connect set up, kept so the after-each step can put it back once the
     * per-test server is stopped.
     */
    private StandInServer shared;

    /** Each test gets its own server from the seed, so what one test stores can't leak into another. */
    @Before
    public void connect() throws Exception {
        // StandIn.connect runs first so StandIn.server holds the shared server before it is saved
        // and then replaced.
        StandIn.connect();
        shared = StandIn.server;
        // Passing null for the key starts the server with the JSON's settings unchanged.
        startServer(null, null);
        // These statics keep their values from one test to the next, so they are reset here to
        // keep an earlier search or resume flag from changing the next test.
        Constant.SearchText = "";
        ActivityServices.resume_without_changes = false;
    }

    /** Starts a fresh server from the seed, with one setting changed when key is given. */
    void startServer(String key, String value) throws Exception {
        // The JSON is read again on every call, so a setting override from one test never carries
        // into another.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // The override is written as a string property under settings, so a number such as a page
        // size is sent as "2", not 2.
        if (key != null) seed.getAsJsonObject("settings").addProperty(key, value);
        // The shared server is never stopped here; only a server started by an earlier call is, so
        // calling this twice in one test stops the first per-test server.
        if (StandIn.server != shared) StandIn.server.stop();
        StandIn.server = StandInServer.start(0, Store.fromJson(seed.toString()));
        // The app's requests follow this base address, so it has to change whenever the server
        // does.
        StandIn.pointAt(StandIn.server.base());
    }

    @After
    public void restore() {
        // The per-test server is stopped before the shared one is restored and the app pointed
        // back at it.
        StandIn.server.stop();
        StandIn.server = shared;
        StandIn.pointAt(shared.base());
    }

    /** Home feed → menu "Explore" → the row with the given label. */
    static Activity explore(String row) {
        Activity home = StandIn.home();
        // The item clicked is R.id.action_ChangeLanguage; the screen it starts is followed and
        // must hold the lv_explore_local list.
        shadowOf(home).clickMenuItem(R.id.action_ChangeLanguage);
        Activity explore = StandIn.follow(home);
        ListView list = explore.findViewById(R.id.lv_explore_local);
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are matched by equals on the list item, so the label must match exactly, case
            // and spacing included.
            if (row.equals(list.getItemAtPosition(i))) {
                shadowOf(list).performItemClick(i);
                return StandIn.follow(explore);
            }
        }
        // Reaching here means no row carried the label, so the test fails with that label in the
        // message.
        throw new AssertionError("no row " + row);
    }

    /** Follows the activity to the screen it starts, pausing and stopping it as Android does. */
    static <T extends Activity> ActivityController<T> open(ActivityController<? extends Activity> from, Class<T> cls) {
        // A one-element array, because the lambda can only write to an effectively final holder.
        Intent[] next = new Intent[1];
        // The started intent may come after a background answer, so the wait retries until one is
        // queued; the assertion fails the test if none ever is.
        assertTrue(StandIn.await(() -> (next[0] = shadowOf(from.get()).getNextStartedActivity()) != null));
        // Checking the target class first makes a wrong screen fail here rather than as a cast
        // error later.
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        // The old screen is paused and stopped, not destroyed, so back can later restart it with
        // its views and state intact.
        from.pause().stop();
        // setup creates, starts and resumes the new screen with the captured intent and its
        // extras.
        return Robolectric.buildActivity(cls, next[0]).setup();
    }

    /** Leaves the top screen (it finished) and comes back to the one under it. */
    static void back(ActivityController<? extends Activity> top, ActivityController<? extends Activity> under) {
        // The top screen is fully destroyed before the one under it runs onRestart, onStart and
        // onResume, in Android's order, so any reload the lower screen does on resume runs here.
        top.pause().stop().destroy();
        under.restart().start().resume();
    }

    /**
     * Waits for the location screen's state list (its first selection, posted by the spinner's
     * layout, runs in the same wait), types a place into the box and taps the suggestion of that
     * city id: the box takes the suggestion's text, then the screen's item listener runs.
     */
    static void pickCity(Activity select, String typed, String cityId) {
        Spinner state = select.findViewById(R.id.spinner_SelectState);
        // The state spinner posts its first selection while laid out; waiting until no layout is
        // pending lets that selection and its handler run before a city is typed.
        assertTrue(StandIn.await(() -> state.getAdapter() != null && !state.isLayoutRequested()));
        AutoCompleteTextView city = select.findViewById(R.id.asloc_ac_AllinOne);
        type(city, typed);
        // Suggestions load in the background, so the wait holds until the city adapter has at
        // least one row.
        assertTrue(StandIn.await(() -> city.getAdapter() != null && city.getAdapter().getCount() > 0));
        // A throwaway ListView on the same adapter gives positions and items as the dropdown would
        // hand them to the listener.
        ListView drop = new ListView(select);
        drop.setAdapter(city.getAdapter());
        // With several rows of this city id, the last one wins; the loop does not stop early.
        int at = -1;
        for (int i = 0; i < drop.getCount(); i++) {
            // Items are cast to Area to read their city id, so the adapter must hold Area objects.
            if (((com.calrovex.dainikaikya.classes.Area) drop.getItemAtPosition(i)).getCityId().equals(cityId)) at = i;
        }
        // The text comes from the filter's own conversion, as a real tap would set it, and false
        // stops that text from filtering the suggestions again.
        city.setText(((Filterable) city.getAdapter()).getFilter().convertResultToString(drop.getItemAtPosition(at)), false);
        // The screen's listener is called directly with the throwaway list as parent and the
        // position reused as the row id.
        city.getOnItemClickListener().onItemClick(drop, null, at, at);
    }

    static List<String> texts(Activity a) {
        // Reads texts from the whole window's decor view, so dialogs, which have their own
        // windows, are not included.
        return StandIn.texts(a.getWindow().getDecorView());
    }

    /** Types text into a search box the way a keyboard does, one character at a time. */
    static void type(AutoCompleteTextView box, String text) {
        for (char c : text.toCharArray()) {
            // Appending one character at a time fires the box's text watchers and filter after
            // each key, as real typing does, rather than once for the whole word.
            box.append(String.valueOf(c));
        }
    }

    /** Picks the suggestion with the given text from the box's dropdown. */
    static void pick(AutoCompleteTextView box, String suggestion) {
        // The wait holds until the suggestion appears as an exact item of the adapter.
        assertTrue(StandIn.await(() -> box.getAdapter() != null && indexOf(box.getAdapter(), suggestion) >= 0));
        int at = indexOf(box.getAdapter(), suggestion);
        // Unlike pickCity, this setText filters again, as the one-argument form of setText does on
        // an AutoCompleteTextView.
        box.setText(suggestion);
        // Parent and view are null; only the position, used again as the id, reaches the listener.
        box.getOnItemClickListener().onItemClick(null, null, at, at);
    }

    static int indexOf(ListAdapter adapter, String text) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are compared with equals against a string, so an adapter of other objects
            // never matches and this returns -1.
            if (text.equals(adapter.getItem(i))) return i;
        }
        return -1;
    }

    /**
     * Same path as search, but the results screen is built as a controller so the test can leave
     * it for another screen and come back.
     */
    static ActivityController<ActivityServices> searchController(String typed, String suggestion) {
        Activity picker = explore("Search local businesses");
        AutoCompleteTextView box = picker.findViewById(R.id.filter);
        type(box, typed);
        pick(box, suggestion);
        // Read straight from the picker without waiting, so pick's listener must start the results
        // screen at once.
        Intent next = shadowOf(picker).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityServices.class, next).setup();
    }

    /** Explore → "Search local businesses" → typed term picked from the suggestions → results. */
    static ActivityServices search(String typed, String suggestion) {
        Activity picker = explore("Search local businesses");
        AutoCompleteTextView box = picker.findViewById(R.id.filter);
        type(box, typed);
        pick(box, suggestion);
        // Picking a suggestion must finish the picker as well as start the results screen.
        assertTrue(picker.isFinishing());
        return (ActivityServices) StandIn.follow(picker);
    }

    static List<String> names(ActivityServices results) {
        List<String> out = new ArrayList<>();
        // Reads the activity's arrBusiness list, so it shows what has loaded, not only the rows
        // drawn on screen.
        for (MyBusinesses b : results.arrBusiness) out.add(b.getBusinessName());
        return out;
    }

    /** Names of the seeded businesses, most liked first. */
    List<String> byLikes() {
        List<JsonObject> all = new ArrayList<>(StandIn.server.store().businesses());
        // Descending by the size of each stored likes array; List.sort is stable, so ties keep the
        // store's order.
        all.sort((x, y) -> y.getAsJsonArray("likes").size() - x.getAsJsonArray("likes").size());
        List<String> out = new ArrayList<>();
        for (JsonObject b : all) out.add(b.get("BusinessName").getAsString());
        return out;
    }

    @Test
    public void typedTermWithSuggestionsOpensItsResults() {
        ActivityServices results = search("Plu", "Plumber");
        assertTrue(StandIn.await(() -> texts(results).contains("Shree Plumbing Works")));
        assertEquals("Plumber", ((AutoCompleteTextView) results.findViewById(R.id.filter)).getText().toString());
    }

    @Test
    public void resultsSortLoadMoreOnScrollAndClear() throws Exception {
        // A page size of two forces several pages, so loading on scroll can be checked.
        startServer("AppItemPerPage", "2");
        ActivityServices results = search("Plu", "Plumber");
        assertTrue(StandIn.await(() -> names(results).contains("Shree Plumbing Works")));
        // clearing the text lists every business, a page at a time
        results.findViewById(R.id.cancel).performClick();
        // Counted after the clear, from the per-test store, which holds every business the list
        // can reach.
        int all = StandIn.server.store().businesses().size();
        // Clearing the term shows only the first page: two names.
        assertTrue(StandIn.await(() -> names(results).size() == 2));
        ListView list = results.findViewById(R.id.listbusiness);
        for (int page = 2; page <= 4; page++) {
            // Each page adds two names until the total is reached; with seven businesses the
            // counts would run 4, 6, 7.
            int want = Math.min(all, page * 2);
            // Selecting the last row scrolls to the list's end, which should ask for the next
            // page.
            list.setSelection(list.getCount() - 1);
            assertTrue("page " + page, StandIn.await(() -> names(results).size() == want));
        }
        // sort by likes, most first
        results.findViewById(R.id.tvsortby).performClick();
        // The sort dialog is the latest one shown after tapping sort by.
        android.app.Dialog sort = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) sort.findViewById(R.id.rb_likes)).setChecked(true);
        ((android.widget.RadioButton) sort.findViewById(R.id.rb_descending)).setChecked(true);
        sort.findViewById(R.id.bt_apply).performClick();
        // After sorting the list restarts at its first page, so only the top two of the stored
        // order by likes are expected.
        assertTrue(StandIn.await(() -> names(results).equals(byLikes().subList(0, 2))));
    }

    /** Clicks the item with the given text in the latest list dialog. */
    static void chooseInDialog(String item) {
        // Works on the latest AlertDialog, so the list dialog must be the one just shown.
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ListView items = d.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by their String.valueOf text, so any item type with a matching
            // toString works.
            if (item.equals(String.valueOf(items.getItemAtPosition(i)))) {
                shadowOf(items).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Names of the seeded businesses matching a field value. */
    List<String> where(String field, String value) {
        // The field is read as a string and compared exactly, so a business missing the field
        // throws rather than being skipped.
        List<String> out = new ArrayList<>();
        for (JsonObject b : StandIn.server.store().businesses())
            if (value.equals(b.get(field).getAsString())) out.add(b.get("BusinessName").getAsString());
        return out;
    }

    /** The device's geocoder, which names the one place the test stands at. */
    @Implements(android.location.Geocoder.class)
    public static class KothrudGeocoder {
        /**
         * Every lookup, for any coordinates and any max, returns one address with this single
         * line, so the location label can be asserted exactly.
         */
        @Implementation
        protected List<android.location.Address> getFromLocation(double lat, double lon, int max) {
            android.location.Address address = new android.location.Address(java.util.Locale.getDefault());
            address.setAddressLine(0, "Karve Road, Kothrud");
            return java.util.Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = KothrudGeocoder.class)
    public void locationFilterByCurrentPositionOrByHandAndRemoved() {
        // A controller is kept because the test leaves for the location screen and comes back.
        ActivityController<ActivityServices> servicesC = searchController("Bak", "Bakery");
        ActivityServices results = servicesC.get();
        assertTrue(StandIn.await(() -> names(results).contains("Annapurna Bakery")));
        results.findViewById(R.id.cancel).performClick();
        int all = StandIn.server.store().businesses().size();
        // After the clear every stored business must be listed; the default page size is assumed
        // to cover them all.
        assertTrue(StandIn.await(() -> names(results).size() == all));

        // by hand: a city picked from the suggestions
        results.findViewById(R.id.tv_location).performClick();
        // Tapping the location label opens a list dialog; this option leads to the location
        // screen.
        chooseInDialog("Set manually");
        // The results screen is paused and stopped while the location screen runs, as it would be
        // on a device.
        ActivityController<ActivitySelectLocation> selectC = open(servicesC, ActivitySelectLocation.class);
        Activity select = selectC.get();
        // Types Pune and taps the suggestion whose city id is 5001.
        pickCity(select, "Pune", "5001");
        select.findViewById(R.id.asloc_btn_save).performClick();
        assertTrue(select.isFinishing());
        // The location screen has finished, so back destroys it and resumes results, which must
        // then search with the chosen city.
        back(selectC, servicesC);
        // Compared as sets, so only membership matters, not the order the app lists them in.
        assertTrue(StandIn.await(() -> new java.util.HashSet<>(names(results)).equals(new java.util.HashSet<>(where("CityId", "5001")))));
        // removing the filter lists every business again
        results.findViewById(R.id.tv_cancel_location).performClick();
        assertTrue(StandIn.await(() -> names(results).size() == all));

        // current position: the device's fix, named by the geocoder, then a search within the radius
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted, so the app's permission check passes without a
        // prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // With GPS marked enabled, the simulated fix below is reported through that provider.
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(18.5074);
        here.setLongitude(73.8077);
        here.setTime(System.currentTimeMillis());
        // The fix is given a current time so it is not skipped as stale.
        shadowOf(lm).simulateLocation(here);
        results.findViewById(R.id.tv_location).performClick();
        chooseInDialog("Set current location");
        TextView label = results.findViewById(R.id.tv_location);
        // The label reads 10 Km around the geocoder's address line, so a 10 km radius is expected
        // around the fix.
        assertTrue(StandIn.await(() -> label.getText().toString().startsWith("10 Km around Karve Road, Kothrud")));
        results.findViewById(R.id.iv_search).performClick();
        List<String> near = new ArrayList<>();
        for (JsonObject b : StandIn.server.store().businesses())
            if (km(18.5074, 73.8077, b.get("Latitude").getAsDouble(), b.get("Longitude").getAsDouble()) <= 10) near.add(b.get("BusinessName").getAsString());
        // Guards the test itself: the radius must keep some businesses and drop others, or the
        // filter check below proves nothing.
        assertTrue(near.size() > 0 && near.size() < all);
        assertTrue(StandIn.await(() -> new java.util.HashSet<>(names(results)).equals(new java.util.HashSet<>(near))));
        // leaving the app and coming back, the saved position still shows its clear icon
        servicesC.pause().stop();
        servicesC.restart().start().resume();
        // Read without waiting: the saved position must already show when the screen resumes.
        assertTrue(label.getText().toString().startsWith("10 Km around Karve Road, Kothrud"));
        assertEquals(View.VISIBLE, results.findViewById(R.id.tv_cancel_location).getVisibility());
        results.findViewById(R.id.tv_cancel_location).performClick();
        assertTrue(StandIn.await(() -> names(results).size() == all));
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        // Haversine distance; the deltas are turned to radians first, since Math.sin and Math.cos
        // take radians.
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        // a is the squared sine of half the angle between the points, so it stays between 0 and 1
        // for real coordinates.
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        // 6371 is the Earth's mean radius in km; one degree of latitude apart gives 6371 × π /
        // 180, about 111.2 km.
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Search → tap the card of the business → its page. */
    static ActivityController<ActivityBusinessName> openBusiness(ActivityController<ActivityServices> servicesC, String name) {
        ActivityServices results = servicesC.get();
        assertTrue(StandIn.await(() -> names(results).contains(name)));
        ListView list = results.findViewById(R.id.listbusiness);
        // The row clicked is the name's position in arrBusiness, so the list must show rows in
        // that same order.
        shadowOf(list).performItemClick(names(results).indexOf(name));
        // The results screen is paused and stopped, not finished, so the business page opens over
        // it.
        return open(servicesC, ActivityBusinessName.class);
    }

    /** Clicks the shown TextView with exactly this text under the view. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text, v);
        v.performClick();
    }

    static View find(View view, String text) {
        // Anything not VISIBLE is skipped with its whole subtree, so INVISIBLE and GONE views
        // never match.
        if (view.getVisibility() != View.VISIBLE) return null;
        // The view's text is trimmed before the exact comparison, so padding spaces in a label
        // still match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            // Depth-first in child order, so the first visible match in drawing order wins.
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = find(g.getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void businessPageShowsDetailsPhotosTagsAndProducts() {
        ActivityController<ActivityServices> servicesC = searchController("Plu", "Plumber");
        ActivityController<ActivityBusinessName> pageC = openBusiness(servicesC, "Shree Plumbing Works");
        ActivityBusinessName page = pageC.get();
        // Business 7001 is the stored record the page is checked against.
        JsonObject stored = StandIn.server.store().business("7001");
        // The page is ready once the stored first contact number is shown.
        assertTrue(StandIn.await(() -> texts(page).contains(stored.get("ContactNo1").getAsString())));
        for (com.google.gson.JsonElement p : stored.getAsJsonArray("products"))
            assertTrue(StandIn.await(() -> texts(page).contains(p.getAsJsonObject().get("ProductName").getAsString())));

        // photos: a pager of every stored image
        page.findViewById(R.id.ImgView_BusinessImg).performClick();
        android.app.Dialog photos = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        androidx.viewpager.widget.ViewPager pager = photos.findViewById(R.id.pager);
        // The pager must hold one page for each stored image.
        assertEquals(stored.getAsJsonArray("images").size(), pager.getAdapter().getCount());
        // The waits until the pager has built a page whose image view is a TouchImageView.
        assertTrue(StandIn.await(() -> pager.findViewById(R.id.imageView) instanceof com.calrovex.dainikaikya.util.TouchImageView));
        photos.dismiss();

        // a product opens its own page
        ListView products = page.findViewById(R.id.listView_WeOffer);
        // Tapping the first product opens that product's own page.
        shadowOf(products).performItemClick(0);
        ActivityController<ActivityProductDetails> productC = open(pageC, ActivityProductDetails.class);
        JsonObject first = stored.getAsJsonArray("products").get(0).getAsJsonObject();
        assertTrue(StandIn.await(() -> texts(productC.get()).contains(first.get("ProductName").getAsString())
                && texts(productC.get()).contains(first.get("ProductDescription").getAsString())));
        // the product page gets the business's tags
        assertTrue(productC.get().busimesstagnames.contains("Pipe fitting"));
        productC.get().finish();
        // a reload that fails leaves no product rows to tap
        StandIn.pointAt("http://127.0.0.1:1");
        back(productC, pageC);
        // Back runs the page's resume, whose reload fails, and the product list must then be
        // empty.
        assertTrue(StandIn.await(() -> products.getCount() == 0));
        StandIn.pointAt(StandIn.server.base());
        // Pausing and resuming again reloads from the restored address, bringing back one row for
        // each stored product.
        pageC.pause().resume();
        assertTrue(StandIn.await(() -> products.getCount() == stored.getAsJsonArray("products").size()));

        // a tag chip searches that tag
        StandIn.await(() -> find(page.findViewById(R.id.lltags), "Pipe fitting") != null);
        tap(page.findViewById(R.id.lltags), "Pipe fitting");
        // Tapping a tag must finish the page so the results screen under it shows that tag's
        // search.
        assertTrue(page.isFinishing());
        back(pageC, servicesC);
        assertTrue(StandIn.await(() -> "Pipe fitting".equals(((TextView) servicesC.get().findViewById(R.id.filter)).getText().toString())
                && names(servicesC.get()).equals(java.util.Arrays.asList("Shree Plumbing Works"))));
    }

    @Test
    public void likeShortlistCallBackShareAndMailABusiness() {
        // Logging in with this number gives a device id, read next, that the server records likes
        // and shortlists by.
        StandIn.logIn("9822000004");
        String device = StandIn.server.store().deviceIdFor("9822000004");
        ActivityController<ActivityBusinessName> pageC = openBusiness(searchController("Plu", "Plumber"), "Shree Plumbing Works");
        ActivityBusinessName page = pageC.get();
        JsonObject stored = StandIn.server.store().business("7001");
        assertTrue(StandIn.await(() -> texts(page).contains(stored.get("ContactNo1").getAsString())));
        // The like count before the tap, so the label can be checked for one more.
        int likes = stored.getAsJsonArray("likes").size();

        page.findViewById(R.id.tv_likes).performClick();
        // The server's likes array must now hold this device's id.
        assertTrue(StandIn.await(() -> StandIn.server.store().business("7001").getAsJsonArray("likes").contains(new com.google.gson.JsonPrimitive(device))));
        assertTrue(StandIn.await(() -> ((TextView) page.findViewById(R.id.tv_likes)).getText().toString().contains(String.valueOf(likes + 1))));

        page.findViewById(R.id.iv_shortlist).performClick();
        // The first tap adds the business to the device's shortlist.
        assertTrue(StandIn.await(() -> StandIn.server.store().shortlistOf(device).contains("7001")));
        // The second tap on the same icon removes it again.
        page.findViewById(R.id.iv_shortlist).performClick();
        assertTrue(StandIn.await(() -> !StandIn.server.store().shortlistOf(device).contains("7001")));

        page.findViewById(R.id.iv_requestcall).performClick();
        // The stored call request must name this business and profile 504.
        assertTrue(StandIn.await(() -> StandIn.server.store().table("callRequests").stream().anyMatch(c ->
                c.get("BusinessId").getAsString().equals("7001") && c.get("RequestByProfileId").getAsString().equals("504"))));

        shadowOf(page).clickMenuItem(R.id.share_business_link);
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is Constant.shareUrl, then /B/, then the business's stored serial
        // number.
        assertEquals(Constant.shareUrl + "/B/" + stored.get("BusinessSerialNumber").getAsString(), share.getStringExtra(Intent.EXTRA_TEXT));

        page.findViewById(R.id.tv_email).performClick();
        Intent mail = shadowOf(page).getNextStartedActivity();
        // Mail goes through a chooser, so the address is in the intent wrapped in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent inner = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(stored.get("Email").getAsString(), inner.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /** Explore → the row, as a controller so the screen can be left and come back to. */
    static <T extends Activity> ActivityController<T> exploreRow(String row, Class<T> cls) {
        Activity home = StandIn.home();
        shadowOf(home).clickMenuItem(R.id.action_ChangeLanguage);
        // Built from the intent home started, rather than followed, so the explore screen has a
        // controller open can pause and stop.
        ActivityController<ActivityExploreLocal> exploreC = Robolectric.buildActivity(ActivityExploreLocal.class,
                shadowOf(home).getNextStartedActivity()).setup();
        ListView list = exploreC.get().findViewById(R.id.lv_explore_local);
        for (int i = 0; i < list.getCount(); i++) {
            if (row.equals(list.getItemAtPosition(i))) {
                shadowOf(list).performItemClick(i);
                // The explore screen stays paused and stopped underneath the opened row's screen.
                return open(exploreC, cls);
            }
        }
        throw new AssertionError("no row " + row);
    }

    @Test
    public void shortlistListsOpensRequestsACallAndRemoves() {
        StandIn.logIn("9822000001");
        String device = StandIn.server.store().deviceIdFor("9822000001");
        // The first business in this device's stored shortlist; the first row tapped below is
        // expected to be it.
        String bid = StandIn.server.store().shortlistOf(device).iterator().next();
        String name = StandIn.server.store().business(bid).get("BusinessName").getAsString();
        ActivityController<ActivityShortlistedBusiness> listC = exploreRow("Shortlisted businesses", ActivityShortlistedBusiness.class);
        ActivityShortlistedBusiness list = listC.get();
        assertTrue(StandIn.await(() -> texts(list).contains(name)));

        ListView rows = list.findViewById(R.id.listbusiness);
        // Opening the first row leads to that business's page.
        shadowOf(rows).performItemClick(0);
        ActivityController<ActivityBusinessName> pageC = open(listC, ActivityBusinessName.class);
        assertTrue(StandIn.await(() -> texts(pageC.get()).contains(name)));
        pageC.get().finish();
        back(pageC, listC);

        // Rows are read through getChildAt, so the wait holds until the list has drawn a row with
        // its call icon shown.
        assertTrue(StandIn.await(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.iv_requestcall).getVisibility() == View.VISIBLE));
        rows.getChildAt(0).findViewById(R.id.iv_requestcall).performClick();
        assertTrue(StandIn.await(() -> StandIn.server.store().table("callRequests").stream().anyMatch(c ->
                c.get("BusinessId").getAsString().equals(bid) && c.get("RequestByProfileId").getAsString().equals("501"))));

        // Tapping the heart on a row must remove the business both from the stored shortlist and
        // from the list on screen.
        rows.getChildAt(0).findViewById(R.id.iv_shortlist).performClick();
        assertTrue(StandIn.await(() -> !StandIn.server.store().shortlistOf(device).contains(bid) && !texts(list).contains(name)));
    }

    @Test
    public void aBusinessUnshortlistedOnItsPageIsGoneFromTheShortlistOnReturn() {
        StandIn.logIn("9822000001");
        String name = StandIn.server.store().business("7002").get("BusinessName").getAsString();
        ActivityController<ActivityShortlistedBusiness> listC = exploreRow("Shortlisted businesses", ActivityShortlistedBusiness.class);
        assertTrue(StandIn.await(() -> texts(listC.get()).contains(name)));
        shadowOf((ListView) listC.get().findViewById(R.id.listbusiness)).performItemClick(0);
        ActivityController<ActivityBusinessName> pageC = open(listC, ActivityBusinessName.class);
        View heart = pageC.get().findViewById(R.id.iv_shortlist);
        // A tag of "1" on the heart is taken as the page's shortlisted state, so the click below
        // removes it.
        assertTrue(StandIn.await(() -> "1".equals(heart.getTag())));
        // A static flag on the shortlist screen is set when the removal is answered, which the
        // next wait watches.
        heart.performClick();
        // the removal has been answered
        assertTrue(StandIn.await(() -> ActivityShortlistedBusiness.changesInshortlisOrcall));
        pageC.get().finish();
        back(pageC, listC);
        // Back runs the list's resume, which must drop the removed business.
        assertTrue(StandIn.await(() -> !texts(listC.get()).contains(name)));
    }

    @Test
    public void payNowAndImportShowOnlyToTheOwnerOfAnUnpaidBusiness() {
        StandIn.logIn("9822000004");
        ActivityBusinessName visited = openBusiness(searchController("Tut", "Tutor"), "Bright Tutorials").get();
        assertTrue(StandIn.await(() -> texts(visited).contains("9822044444")));
        // The visitor sees neither the pay now nor the import label, resolved through LabelText in
        // the page's language.
        assertTrue(java.util.Collections.disjoint(texts(visited), List.of(labelOf(visited, "#PayNow#"), labelOf(visited, "#ImportProductsServices#"))));
        // The second login reaches the same business through a fresh search and must see the pay
        // now label.
        StandIn.logIn("9822000001");
        ActivityBusinessName own = openBusiness(searchController("Tut", "Tutor"), "Bright Tutorials").get();
        assertTrue(StandIn.await(() -> texts(own).contains(labelOf(own, "#PayNow#"))));
    }

    @Test
    public void callBackRequestsForMyBusinessAreListedAndMarkedDone() {
        StandIn.logIn("9822000001");
        // The first stored call-back request; its requester's name is what the list must show.
        JsonObject request = StandIn.server.store().table("callRequests").get(0);
        JsonObject by = null;
        for (JsonObject p : StandIn.server.store().table("profiles"))
            if (p.get("ProfileId").getAsString().equals(request.get("RequestByProfileId").getAsString())) by = p;
        String who = by.get("FirstName").getAsString() + " " + by.get("LastName").getAsString();
        ActivityController<ActivityRequestCalls> callsC = exploreRow("Call-back requests", ActivityRequestCalls.class);
        ActivityRequestCalls calls = callsC.get();
        assertTrue(StandIn.await(() -> texts(calls).contains(who)));
        tap(calls.getWindow().getDecorView(), "Mark as call done");
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The check reads CallBackDone from the object fetched before the tap, so it passes only
        // once that stored row shows the change.
        assertTrue(StandIn.await(() -> request.get("CallBackDone").getAsString().equals("true")));
        assertTrue(StandIn.await(() -> find(calls.getWindow().getDecorView(), "Mark as call done") == null));
    }

    @Test
    public void reportingABusinessSendsTheMessageAndAnEmptyOneIsRefused() {
        StandIn.logIn("9822000004");
        ActivityController<ActivityBusinessName> pageC = openBusiness(searchController("Plu", "Plumber"), "Shree Plumbing Works");
        assertTrue(StandIn.await(() -> texts(pageC.get()).contains("Shree Plumbing Works")));
        // The menu item raises a confirm dialog, and its positive button opens the contact screen.
        shadowOf(pageC.get()).clickMenuItem(R.id.isSomethingWrong);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ActivityController<ActivityContactUs> contactC = open(pageC, ActivityContactUs.class);
        ActivityContactUs contact = contactC.get();
        android.widget.EditText message = contact.findViewById(R.id.edtTxt_Message);
        // The message box comes prefilled with Constant.SendURL followed by the business id.
        assertEquals(Constant.SendURL + "7001", message.getText().toString().trim());

        message.setText("");
        contact.findViewById(R.id.btn_submit).performClick();
        android.app.AlertDialog refused = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        com.calrovex.dainikaikya.caption.LabelText label = new com.calrovex.dainikaikya.caption.LabelText(contact);
        // The refusal joins two labels with two spaces and ends with a full stop.
        assertEquals(label.getLabel("#PleaseEnter#") + "  " + label.getLabel("#Message#") + ".",
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        // A refused message must not reach the server.
        assertTrue(StandIn.server.store().table("contactMessages").isEmpty());

        message.setText("Wrong phone number " + Constant.SendURL + "7001");
        contact.findViewById(R.id.btn_submit).performClick();
        // Sending succeeds once the contact screen finishes.
        assertTrue(StandIn.await(() -> contact.isFinishing()));
        assertEquals("Wrong phone number " + Constant.SendURL + "7001", StandIn.server.store().table("contactMessages").get(0).get("Message").getAsString());
    }

    static void choose(android.widget.Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Picks the first item whose text contains the given text, so "5" would also match any
            // earlier item containing a 5.
            if (String.valueOf(spinner.getItemAtPosition(i)).contains(text)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void reviewsShowFilterDeleteMineAndWriteOne() {
        StandIn.logIn("9822000004");
        // the profile id as the verification keeps it, with Constant's copy gone as in a new process
        String me = StandIn.server.store().profileByMobile("9822000004").get("ProfileId").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences("verification", Context.MODE_PRIVATE).edit().putString("profileId", me).commit();
        Constant.profileId = "";
        ActivityController<ActivityBusinessName> pageC = openBusiness(searchController("Plu", "Plumber"), "Shree Plumbing Works");
        assertTrue(StandIn.await(() -> texts(pageC.get()).contains("Shree Plumbing Works")));
        pageC.get().findViewById(R.id.tv_reviews).performClick();
        ActivityController<ActivityCommentsReviews> reviewsC = open(pageC, ActivityCommentsReviews.class);
        ActivityCommentsReviews reviews = reviewsC.get();
        List<String> stored = new ArrayList<>();
        // With more than one match, the last review seen wins for each.
        String mine = null, five = null;
        for (JsonObject r : StandIn.server.store().table("reviews")) {
            if (!r.get("RatingForId").getAsString().equals("7001")) continue;
            stored.add(r.get("Comment").getAsString());
            if (r.get("AddedBy").getAsString().equals(me)) mine = r.get("Comment").getAsString();
            if (r.get("StarCount").getAsString().equals("5")) five = r.get("Comment").getAsString();
        }
        assertTrue(StandIn.await(() -> texts(reviews).containsAll(stored)));
        // Only reviews with more than zero stars count toward the average.
        double sum = 0, rated = 0;
        for (JsonObject r : StandIn.server.store().table("reviews"))
            if (r.get("RatingForId").getAsString().equals("7001") && r.get("StarCount").getAsInt() > 0) { sum += r.get("StarCount").getAsInt(); rated++; }
        // The average is cut to one decimal, not rounded: stars 5, 4 and 4 give 4.333…, then
        // 43.33, floored to 43, shown as "4.3".
        assertTrue(texts(reviews).contains(String.valueOf(Math.floor(sum / rated * 10) / 10)));

        // filter: 5 stars only
        String onlyFive = five, myText = mine;
        // With the 5-star filter on, the five-star comment shows and the test's own review must
        // not.
        choose(reviews.findViewById(R.id.spinner_FilterRating), "5");
        assertTrue(StandIn.await(() -> texts(reviews).contains(onlyFive) && !texts(reviews).contains(myText)));
        // The All label is read through LabelText, so it follows the screen's language.
        choose(reviews.findViewById(R.id.spinner_FilterRating), labelOf(reviews, "#All#"));
        assertTrue(StandIn.await(() -> texts(reviews).contains(myText)));

        // delete my review
        View myRow = find(reviews.getWindow().getDecorView(), myText);
        while (myRow.findViewById(R.id.tv_deleteComment) == null) myRow = (View) myRow.getParent();
        // The delete control on my own review must be shown.
        assertEquals(View.VISIBLE, myRow.findViewById(R.id.tv_deleteComment).getVisibility());
        // Tapping delete raises a confirm dialog; its positive button sends the deletion.
        myRow.findViewById(R.id.tv_deleteComment).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StandIn.await(() -> StandIn.server.store().table("reviews").stream().noneMatch(r -> r.get("Comment").getAsString().equals(myText))
                && !texts(reviews).contains(myText)));

        // write a new one
        reviews.findViewById(R.id.bt_write_review).performClick();
        // The reviews screen stays paused and stopped under the write-review screen, so back can
        // resume it.
        ActivityController<ActivityWriteReview> writeC = open(reviewsC, ActivityWriteReview.class);
        ((android.widget.RatingBar) writeC.get().findViewById(R.id.ratingBar_Review)).setRating(3);
        ((android.widget.EditText) writeC.get().findViewById(R.id.edt_ReviewComment)).setText("Fixed the shower in an hour");
        writeC.get().findViewById(R.id.btn_SubmitReview).performClick();
        assertTrue(StandIn.await(() -> writeC.get().isFinishing()));
        // Checked at once, not waited for: the screen finishes only after the review is stored.
        assertTrue(StandIn.server.store().table("reviews").stream().anyMatch(r -> r.get("Comment").getAsString().equals("Fixed the shower in an hour")
                && r.get("StarCount").getAsString().equals("3")));
        back(writeC, reviewsC);
        assertTrue(StandIn.await(() -> texts(reviews).contains("Fixed the shower in an hour")));
    }

    static String labelOf(Activity a, String key) {
        // A new LabelText is made for each lookup, tied to the given activity.
        return new com.calrovex.dainikaikya.caption.LabelText(a).getLabel(key);
    }
}
