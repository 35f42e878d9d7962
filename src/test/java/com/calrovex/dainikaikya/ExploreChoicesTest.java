/*
 * Robolectric tests that drive the app's screens from the home screen and check what they show,
 * store or post against the server store's tables and a seed JSON file. Each test opens screens
 * through the explore, tapDrawer and toast helpers of AccountTest and waits for loaded data with
 * StandIn.await. The static helpers here are shared steps: advancing the main looper, broadcasting
 * push intents, listing posted notifications, picking spinner rows and building GPS fixes. Some
 * tests set static fields such as Constant.LangaugeId and PlaceAPI.PLACES_API_BASE, which stay set
 * for whatever code reads them next.
 */
package com.calrovex.dainikaikya;

import static com.calrovex.dainikaikya.AccountTest.explore;
import static com.calrovex.dainikaikya.AccountTest.tapDrawer;
import static com.calrovex.dainikaikya.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calrovex.dainikaikya.classes.Area;
import com.calrovex.dainikaikya.collectionwidget.CollectionWidget;
import com.calrovex.dainikaikya.collectionwidget.WidgetService;
import com.calrovex.dainikaikya.gcm.MainActivityRegistrionGCM;
import com.calrovex.dainikaikya.maps.PlaceAPI;
import com.calrovex.dainikaikya.util.Constant;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/**
 * Language, location, settings and notifications, poll, newsletter, rate us, push messages and the
 * home-screen widget.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreChoicesTest {

    @Before
    public void connect() throws Exception {
        // Runs before every test; the tests read StandIn.server, so this must run first.
        StandIn.connect();
    }

    static Application app() {
        // The application Robolectric runs, used for preferences, system services, broadcasts and
        // strings.
        return RuntimeEnvironment.getApplication();
    }

    static void idle(int millis) {
        // Moves the main looper's clock forward by millis and runs every task due by then, so
        // idle(5000) also runs tasks posted with delays of up to five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static JsonObject seed() throws Exception {
        // Reads the seed file relative to the working directory, decodes it as UTF-8 and parses
        // it; throws if the file is missing or its top level is not a JSON object.
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The shown texts of a screen. */
    static List<String> texts(Activity screen) {
        // Starts from the decor view, so the texts of every view in the window are collected.
        return StandIn.texts(screen.getWindow().getDecorView());
    }

    /** A push message as the push service hands it to the app. */
    static void push(String newsId, String title) {
        // Uses the receive action a push broadcast carries, with the NewsId, title and message
        // extras the app reads.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        message.putExtra("NewsId", newsId);
        message.putExtra("title", title);
        message.putExtra("message", "Tap to read");
        app().sendBroadcast(message);
        // Runs the receivers on the main looper before returning, so posted() can be checked right
        // after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<Notification> posted() {
        // Lists every notification posted through the notification manager during the current
        // test.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    // ------------------------------------------------------------------ language

    @Test
    public void choosingAnotherLanguageChangesTheCaptionsOfTheNextScreens() throws Exception {
        // Kept so the finally block can put the static language back, even when an assertion
        // fails.
        String before = Constant.LangaugeId;
        try {
            Activity home = StandIn.home();
            Activity languages = explore(home, ActivitySelectLanguage.class);
            ListView list = languages.findViewById(R.id.asl_ListView);
            // The list counts as loaded once its adapter holds as many rows as the server's
            // languages table.
            int count = StandIn.server.store().table("languages").size();
            assertTrue(StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count));
            // Keeps the last row whose language differs from the current one; with ids 1, 2, 3 and
            // current 1 the pick ends at 2. If every row matched, pick stays -1 and get(-1)
            // throws.
            int pick = -1;
            for (int i = 0; i < count; i++) {
                if (!((ActivitySelectLanguage) languages).langaugesArrayList.get(i).getLanguageId().equals(Constant.LangaugeId)) {
                    pick = i;
                }
            }
            String chosen = ((ActivitySelectLanguage) languages).langaugesArrayList.get(pick).getLanguageId();
            // No row view is passed; position and id are both the row index.
            list.performItemClick(null, pick, pick);
            // The pick is expected to lead to the registration screen and from there to the home
            // screen.
            Activity registration = StandIn.follow(languages);
            assertTrue(registration instanceof MainActivityRegistrionGCM);
            Activity home2 = StandIn.follow(registration);
            assertTrue(home2 instanceof NavigationDrawerActivity);
            assertEquals(chosen, Constant.LangaugeId);

            // The map screen's captions now come from the chosen language's server captions.
            Activity map = explore(home2, SearchOnMap.class);
            // Uses the chosen language's "#Search#" caption when the seed has one; if it does not,
            // the caption of language "1" is expected.
            JsonObject captions = seed().getAsJsonObject("captions");
            String search = captions.getAsJsonObject(chosen).has("#Search#")
                    ? captions.getAsJsonObject(chosen).get("#Search#").getAsString()
                    : captions.getAsJsonObject("1").get("#Search#").getAsString();
            assertEquals(search, ((TextView) map.findViewById(R.id.tvsearch)).getText().toString());

            // A change whose captions cannot be fetched is not passed over in silence.
            Activity again = explore(home2, ActivitySelectLanguage.class);
            ListView list2 = again.findViewById(R.id.asl_ListView);
            assertTrue(StandIn.await(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == count));
            // Taps row 1 when row 0 is the language just chosen, else row 0, so the tap always
            // asks for a change.
            int other = chosen.equals(((ActivitySelectLanguage) again).langaugesArrayList.get(0).getLanguageId()) ? 1 : 0;
            // Points requests at port 1 on the loopback address, so the caption fetch is expected
            // to fail; the screen must then show an error toast and stay open.
            StandIn.pointAt("http://127.0.0.1:1");
            list2.performItemClick(null, other, other);
            assertTrue(StandIn.await(() -> "Something went wrong".equals(toast())));
            assertFalse(again.isFinishing());
        } finally {
            // Runs on pass and on failure, so later tests see the language in force before this
            // one.
            Constant.LangaugeId = before;
        }
    }

    @Test
    public void beforeAnyCaptionsAreStoredLabelsShowTheirOwnNames() {
        // Built directly rather than through the home screen, so no captions have been stored and
        // the label keeps its layout text.
        Activity map = Robolectric.buildActivity(SearchOnMap.class).setup().get();
        assertEquals("Search", ((TextView) map.findViewById(R.id.tvsearch)).getText().toString());
    }

    // ------------------------------------------------------------------ location

    @Test
    public void locationChosenByAutocompleteIsKeptAndClearEmptiesIt() {
        Activity home = StandIn.home();
        Activity screen = explore(home, ActivitySelectLocation.class);
        // The state list loads on open; a pick made before it arrives is reset by it.
        android.widget.Spinner state = screen.findViewById(R.id.spinner_SelectState);
        // The result is not asserted; this only gives the state list time to arrive, so it cannot
        // reset the picks below.
        StandIn.await(() -> state.getAdapter() != null && state.getAdapter().getCount() > 0);
        AutoCompleteTextView city = screen.findViewById(R.id.asloc_ac_AllinOne);
        city.setText("Pune");
        // Waits until the first suggestion is an Area, the type the click listener reads.
        assertTrue(StandIn.await(() -> city.getAdapter() != null && city.getAdapter().getCount() > 0
                && city.getAdapter().getItem(0) instanceof Area));
        Area first = (Area) city.getAdapter().getItem(0);
        assertTrue(first.getAddressValue().startsWith("Pune, Haveli, Pune, Maharashtra"));
        // The dropdown is not shown in the test, so a ListView holding the same adapter is handed
        // to the listener as the parent a dropdown click would pass.
        ListView popup = new ListView(screen);
        popup.setAdapter(city.getAdapter());
        // Picks the first suggestion, the Pune row checked above.
        city.getOnItemClickListener().onItemClick(popup, null, 0, 0);

        AutoCompleteTextView area = screen.findViewById(R.id.asloc_ac_Area2);
        area.setText("Kothrud");
        // Exactly one area suggestion is expected for "Kothrud".
        assertTrue(StandIn.await(() -> area.getAdapter() != null && area.getAdapter().getCount() == 1));
        assertEquals("Kothrud", area.getAdapter().getItem(0));
        ListView areaPopup = new ListView(screen);
        areaPopup.setAdapter(area.getAdapter());
        area.getOnItemClickListener().onItemClick(areaPopup, null, 0, 0);

        // Saving finishes the screen and writes the ids of the chosen city row and area to
        // PREFERENCE_LOCATION.
        screen.findViewById(R.id.asloc_btn_save).performClick();
        assertTrue(screen.isFinishing());
        SharedPreferences loc = app().getSharedPreferences("PREFERENCE_LOCATION", Context.MODE_PRIVATE);
        assertEquals("5001", loc.getString("selected_city_id", ""));
        assertEquals("1001", loc.getString("selected_taluka_id", ""));
        assertEquals("101", loc.getString("selected_district_id", ""));
        assertEquals("Maharashtra", loc.getString("selected_state_name", ""));
        assertEquals("9001", loc.getString("selected_area_id", ""));

        // Clear (on the screen opened again) empties the choice.
        Activity again = explore(home, ActivitySelectLocation.class);
        // Triggers the options menu item directly on the reopened screen.
        shadowOf(again).clickMenuItem(R.id.menu_clear);
        assertEquals("", ((TextView) again.findViewById(R.id.asloc_ac_AllinOne)).getText().toString());
        // Clear empties the whole preference file and sets the static city id back to "0".
        assertTrue(loc.getAll().isEmpty());
        assertEquals("0", ActivitySelectLocation.selected_city_id);
    }

    @Test
    public void locationChosenFromTheStateDistrictTalukaCityAreaLists() {
        Activity home = StandIn.home();
        Activity screen = explore(home, ActivitySelectLocation.class);
        Spinner state = screen.findViewById(R.id.spinner_SelectState);
        // More than one row means the server's states have arrived, not just a first placeholder
        // row.
        assertTrue(StandIn.await(() -> state.getAdapter() != null && state.getCount() > 1));
        // Levels are picked top down, state first, because each label below is expected to load
        // its list only after the level above is chosen.
        choose(state, "Maharashtra");
        pickFromList(screen, R.id.tv_spinner_SelectDistrict, R.id.spinner_SelectDistrict, "Pune");
        pickFromList(screen, R.id.tv_spinner_SelectTaluka, R.id.spinner_SelectTaluka, "Haveli");
        pickFromList(screen, R.id.tv_spinner_SelectCity, R.id.spinner_SelectCity, "Pune");
        pickFromList(screen, R.id.tv_spinner_SelectArea, R.id.spinner_SelectArea, "Shivajinagar");

        screen.findViewById(R.id.asloc_btn_save).performClick();
        assertTrue(screen.isFinishing());
        SharedPreferences loc = app().getSharedPreferences("PREFERENCE_LOCATION", Context.MODE_PRIVATE);
        assertEquals("27", loc.getString("selected_state_id", ""));
        assertEquals("101", loc.getString("selected_district_id", ""));
        assertEquals("1001", loc.getString("selected_taluka_id", ""));
        assertEquals("5001", loc.getString("selected_city_id", ""));
        assertEquals("9002", loc.getString("selected_area_id", ""));
        // The dropdown path records 2 here; the autocomplete test does not check this key.
        assertEquals(2, loc.getInt("autocomplete_or_dropdown", 0));
    }

    static void choose(Spinner spinner, String name) {
        // Selects every row whose text matches, so the last match wins; if none matches, the
        // selection is unchanged and the assertion below fails.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(name)) {
                spinner.setSelection(i);
            }
        }
        // Lets the posted selection callback run, which is what loads the next level and updates
        // its label.
        idle(100);
        assertEquals(name, spinner.getSelectedItem().toString());
    }

    /** Taps the level's label (which loads the level's list from the server) and picks a row. */
    static void pickFromList(Activity screen, int label, int spinnerId, String name) {
        Spinner spinner = screen.findViewById(spinnerId);
        screen.findViewById(label).performClick();
        // Waits for more than one row, since a list still showing only its first row has not
        // loaded.
        assertTrue(StandIn.await(() -> spinner.getCount() > 1));
        choose(spinner, name);
        // After a pick, the label shows the picked name.
        assertEquals(name, ((TextView) screen.findViewById(label)).getText().toString());
    }

    @Test
    public void placeOnTheMapFromServerSuggestionsAndATapIsSet() {
        // Sends place suggestions to the test server; the field is static and stays set after this
        // test.
        PlaceAPI.PLACES_API_BASE = StandIn.server.base() + "/maps/api/place";
        // a device with location on, whose fixes keep coming
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity home = StandIn.home();
        Activity map = explore(home, SearchOnMap.class);
        // The fix is sent only once the screen has asked for GPS updates; a fix sent earlier would
        // reach no listener.
        assertTrue(StandIn.await(() -> !shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty()));
        shadowOf(lm).simulateLocation(fix(18.60, 73.70));
        // An exact double comparison works because the same value 18.60 is passed through
        // unchanged.
        assertTrue(StandIn.await(() -> ((SearchOnMap) map).duplicate_latitude == 18.60));
        AutoCompleteTextView place = map.findViewById(R.id.etLocation);
        // A one-element array lets the lambda hand the adapter out; getAdapter can be null at
        // first, and the caught NullPointerException makes the wait continue.
        ListAdapter[] suggestions = new ListAdapter[1];
        place.setText("Kothr");
        assertTrue(StandIn.await(() -> {
            suggestions[0] = place.getAdapter();
            try {
                return suggestions[0].getCount() > 0;
            } catch (NullPointerException notYet) {
                return false;
            }
        }));
        String suggestion = suggestions[0].getItem(0).toString();
        assertTrue(suggestion, suggestion.contains("Kothrud"));
        // Puts the full suggestion text into the field, as choosing it would.
        place.setText(suggestion);

        JsonObject kothrud = null;
        // Takes the Kothrud row from the server's areas table; if none exists, kothrud stays null
        // and the next line throws.
        for (JsonObject a : StandIn.server.store().table("areas")) {
            if (a.get("AreaName").getAsString().equals("Kothrud")) {
                kothrud = a;
            }
        }
        LatLng spot = new LatLng(kothrud.get("Latitude").getAsDouble(), kothrud.get("Longitude").getAsDouble());
        // The map object is set once the map is ready; clicking before that would fail.
        assertTrue(StandIn.await(() -> ((SearchOnMap) map).Mmap != null));
        ((SearchOnMap) map).Mmap.standInClick(spot);
        // Lets any delayed work started by the tap run before the next fix arrives.
        idle(5000);
        // A later fix near the tapped spot; the saved position must still be the tapped spot, not
        // the fix.
        shadowOf(lm).simulateLocation(fix(18.61, 73.71));
        idle(100);
        map.findViewById(R.id.bt_setlocation).performClick();
        assertTrue(map.isFinishing());
        // The saved coordinates must match the tapped spot to within 1e-9 degrees.
        assertEquals(spot.latitude, SearchOnMap.latitude, 1e-9);
        assertEquals(spot.longitude, SearchOnMap.longitude, 1e-9);
    }

    /** A GPS fix of the device at the place, taken now. */
    static Location fix(double latitude, double longitude) {
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(latitude);
        at.setLongitude(longitude);
        // Wall-clock time and elapsed-realtime are both set to now, so the fix is current on
        // either clock.
        at.setTime(System.currentTimeMillis());
        at.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return at;
    }

    // ------------------------------------------------------------------ settings, notifications

    @Test
    public void notificationSwitchesInSettingsAndDrawerDecideWhetherPushesShow() throws Exception {
        Activity home = StandIn.home();
        Activity settings = explore(home, ActivitySettigs.class);
        // The settings screen shows the package's versionName from the package manager.
        String version = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
        assertEquals(version, ((TextView) settings.findViewById(R.id.aset_tvAppVersion)).getText().toString());
        ToggleButton toggle = settings.findViewById(R.id.aset_ToggleBtn);
        // Notifications start switched on.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertEquals(app().getString(R.string.notification_off), toast());
        // With the settings toggle off, a push posts nothing.
        push("1001", "Off in settings");
        assertTrue(posted().isEmpty());
        toggle.performClick();
        assertEquals(app().getString(R.string.notification_On), toast());

        // Drawer item 9 shows the notification switch inside the home screen.
        tapDrawer(home, 9); // "Notifications"
        Switch news = home.findViewById(R.id.switch_Notification);
        assertNotNull(news);
        assertTrue(news.isChecked());
        news.performClick();
        // Switching news off writes "Off" to the NotificationSettings preferences.
        assertEquals("Off", app().getSharedPreferences("NotificationSettings", Context.MODE_PRIVATE).getString("NewsNotification", ""));
        push("1001", "Off in the drawer");
        assertTrue(posted().isEmpty());
        news.performClick();
        push("1001", "On again");
        // The two earlier pushes posted nothing, so the one push after switching back on is the
        // only notification.
        assertEquals(1, posted().size());
    }

    // ------------------------------------------------------------------ poll

    @Test
    public void voteIsCountedByTheServerAndTheResultsShow() {
        // Option 1 of the first poll is the "No" choice whose vote count is tracked.
        JsonObject poll = StandIn.server.store().table("polls").get(0);
        JsonObject no = poll.getAsJsonArray("Options").get(1).getAsJsonObject();
        int before = no.get("Votes").getAsInt();

        Activity home = StandIn.home();
        Activity screen = explore(home, ActivityPublicPoll.class);
        RadioGroup choices = screen.findViewById(R.id.app_RadioGroup);
        // One radio button per option means the poll has loaded.
        assertTrue(StandIn.await(() -> choices.getChildCount() == poll.getAsJsonArray("Options").size()));
        assertEquals(poll.get("PollQuestion").getAsString(), ((TextView) screen.findViewById(R.id.app_tv_Question)).getText().toString());
        ((RadioButton) choices.getChildAt(1)).setChecked(true);
        screen.findViewById(R.id.app_btnSendVote).performClick();
        assertTrue(StandIn.await(() -> app().getString(R.string.poll_vote_success).equals(toast())));
        // Reads the same JsonObject taken from the store, so this expects the server to update its
        // stored row in place.
        assertEquals(before + 1, no.get("Votes").getAsInt());

        // Opened again, the device sees the results with its vote counted.
        Activity again = explore(home, ActivityPublicPoll.class);
        LinearLayout results = again.findViewById(R.id.app_LayoutPollResult);
        assertTrue(StandIn.await(() -> results.getChildCount() > 0));
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.app_layoutOptions).getVisibility());
        // The percent is that option's votes over all votes, rounded; with 3 of 8 votes, 37.5
        // rounds to 38 and the expected text is "38%".
        int total = 0;
        for (com.google.gson.JsonElement o : poll.getAsJsonArray("Options")) {
            total += o.getAsJsonObject().get("Votes").getAsInt();
        }
        String percent = Math.round(no.get("Votes").getAsInt() * 100.0 / total) + "%";
        List<String> shown = StandIn.texts(results);
        // The percent is expected as the text right after the "No" label in the results layout.
        assertEquals(percent, shown.get(shown.indexOf("No") + 1));
    }

    // ------------------------------------------------------------------ newsletter

    @Test
    public void subscribingToTheNewsletterIsStoredWithTheChosenLanguage() {
        Activity home = StandIn.home();
        Activity screen = explore(home, ActivitySubscribeNews.class);
        Spinner languages = screen.findViewById(R.id.snl_Spinner);
        assertTrue(StandIn.await(() -> languages.getAdapter() != null
                && languages.getCount() == StandIn.server.store().table("languages").size()));
        // Lets the spinner's default selection settle before it is read.
        idle(100);
        String shown = languages.getSelectedItem().toString();
        String id = null;
        // Maps the shown native name back to its LanguageId; the last matching row wins.
        for (JsonObject l : StandIn.server.store().table("languages")) {
            if (l.get("NativeLanguageName").getAsString().equals(shown)) {
                id = l.get("LanguageId").getAsString();
            }
        }
        ((EditText) screen.findViewById(R.id.snl_ed_Email)).setText("reader@example.com");
        screen.findViewById(R.id.snl_btn_Submit).performClick();
        // Submitting goes through the server, so the screen finishes only after the reply.
        assertTrue(StandIn.await(screen::isFinishing));
        assertEquals(app().getString(R.string.Subscribe_success), toast());
        JsonObject row = null;
        for (JsonObject s : StandIn.server.store().table("newsletter")) {
            if (s.get("eMail").getAsString().equals("reader@example.com")) {
                row = s;
            }
        }
        assertNotNull(row);
        // The stored subscription carries the language selected in the spinner.
        assertEquals(id, row.get("LanguageId").getAsString());
    }

    @Test
    public void emptyOrMalformedEmailIsRefused() {
        Activity home = StandIn.home();
        Activity screen = explore(home, ActivitySubscribeNews.class);
        EditText mail = screen.findViewById(R.id.snl_ed_Email);
        int stored = StandIn.server.store().table("newsletter").size();
        // Empty input, a missing domain and a missing @ must each be refused.
        for (String bad : new String[]{"", "reader@", "reader.example.com"}) {
            mail.setText(bad);
            screen.findViewById(R.id.snl_btn_Submit).performClick();
            assertEquals(app().getString(R.string.enterValidEmail), toast());
            assertNotNull(mail.getError());
            // Lets posted work finish before the next attempt.
            idle(500);
        }
        assertFalse(screen.isFinishing());
        // No refused address reaches the newsletter table.
        assertEquals(stored, StandIn.server.store().table("newsletter").size());
    }

    // ------------------------------------------------------------------ rate us

    @Test
    public void rateUsLaterOrNowIsRemembered() {
        Activity home = StandIn.home();
        SharedPreferences app = app().getSharedPreferences(Constant.APP_PREF_NAME, Context.MODE_PRIVATE);
        Activity later = explore(home, ActivityRateUs.class);
        // Later finishes the screen and records only isLater; isRatedUs stays false.
        later.findViewById(R.id.aRate_btn_Later).performClick();
        assertTrue(later.isFinishing());
        assertTrue(app.getBoolean(Constant.KEY_isLater, false));
        assertFalse(app.getBoolean(Constant.KEY_isRatedUs, false));

        Activity now = explore(home, ActivityRateUs.class);
        // Rate records isRatedUs and starts a view intent for the app's store link.
        now.findViewById(R.id.aRate_btn_Rate).performClick();
        assertTrue(app.getBoolean(Constant.KEY_isRatedUs, false));
        // the store's page of the app opens to rate it
        Intent store = shadowOf(now).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Constant.PLAY_STORE_LINK, store.getDataString());
    }

    // ------------------------------------------------------------------ push message

    @Test
    public void pushMessageNotificationOpensItsStory() {
        StandIn.home();
        JsonObject story = StandIn.server.store().news("1003");
        push("1003", "Breaking");
        // Notifications are on by default, so the one push posts one notification.
        assertEquals(1, posted().size());
        Notification n = posted().get(0);
        assertEquals("Breaking", n.extras.getString(Notification.EXTRA_TITLE));
        // The intent the notification's tap would start, saved in its PendingIntent.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ActivityNotificationDetailViewDisplay.class.getName(), tap.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(ActivityNotificationDetailViewDisplay.class, tap).setup().get();
        // The story title is compared after trimming, as the screen is expected to show it.
        assertTrue(StandIn.await(() -> texts(detail).contains(story.get("NewsTitle").getAsString().trim())));
    }

    // ------------------------------------------------------------------ widget

    @Test
    public void widgetListsLatestHeadlinesAndATapOpensTheStory() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app());
        // Creates a widget instance of the provider and inflates the given layout as its host
        // view.
        int widget = shadowOf(manager).createWidget(CollectionWidget.class, R.layout.list_widget);
        View host = shadowOf(manager).getViewFor(widget);
        assertNotNull(host.findViewById(R.id.iv_refresh));

        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(WidgetService.class)
                .onGetViewFactory(new Intent(app(), WidgetService.class));
        // The factory must be created before getCount and getViewAt are used.
        rows.onCreate();
        // News 1001 is expected as the newest headline, the first row.
        JsonObject newest = StandIn.server.store().news("1001");
        assertTrue(StandIn.await(() -> rows.getCount() > 0));
        ViewGroup parent = new LinearLayout(app());
        // Inflates the row's RemoteViews into real views so its texts can be read.
        View first = rows.getViewAt(0).apply(app(), parent);
        assertEquals(newest.get("NewsTitle").getAsString(), ((TextView) first.findViewById(R.id.tv_main_news)).getText().toString());
        assertEquals(newest.get("NewsDate").getAsString(), ((TextView) first.findViewById(R.id.tv_time)).getText().toString());

        // Refresh fetches again.
        app().sendBroadcast(new Intent("Refresh").setClass(app(), CollectionWidget.class));
        shadowOf(Looper.getMainLooper()).idle();
        // After refresh the factory again holds rows.
        assertTrue(StandIn.await(() -> rows.getCount() > 0));

        // A tap on a row: the list's click template plus the row's fill-in NewsId.
        ListView list = host.findViewById(R.id.widget_list);
        // The host list gets no adapter from the RemoteViews here, so this adapter builds rows
        // from the factory; item and id are just the position.
        list.setAdapter(new android.widget.BaseAdapter() {
            public int getCount() {
                return rows.getCount();
            }

            public Object getItem(int i) {
                return i;
            }

            public long getItemId(int i) {
                return i;
            }

            public View getView(int i, View convert, ViewGroup group) {
                // As the host's collection adapter does with each row.
                RemoteViews row = rows.getViewAt(i);
                // Marks the row as a collection child, so its fill-in intent is merged with the
                // list's pending intent template on click instead of being sent alone.
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(app(), group);
            }
        });
        // Measuring and laying out makes the list create its row views; without this getChildAt(0)
        // is null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));

        Intent open = shadowOf(app()).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(ActivityWidgetNewsDetailHtmlCssActivity.class.getName(), open.getComponent().getClassName());
        // The started intent carries the row's NewsId, merged from the row's fill-in intent.
        assertEquals("1001", open.getStringExtra("NewsId"));
        Activity detail = Robolectric.buildActivity(ActivityWidgetNewsDetailHtmlCssActivity.class, open).setup().get();
        android.webkit.WebView page = detail.findViewById(R.id.htmlWebView);
        // The detail screen loads the story as HTML data into the web view; the wait ends once
        // that data contains the headline.
        assertTrue(StandIn.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null
                && shadowOf(page).getLastLoadDataWithBaseURL().data.contains(newest.get("NewsTitle").getAsString())));
    }
}
