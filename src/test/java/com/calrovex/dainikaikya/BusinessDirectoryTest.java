package com.calrovex.dainikaikya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

@RunWith(RobolectricTestRunner.class)
public class BusinessDirectoryTest {

    private StandInServer shared;

    /** Each test gets its own server from the seed, so what one test stores can't leak into another. */
    @Before
    public void connect() throws Exception {
        StandIn.connect();
        shared = StandIn.server;
        startServer(null, null);
        Constant.SearchText = "";
        ActivityServices.resume_without_changes = false;
    }

    /** Starts a fresh server from the seed, with one setting changed when key is given. */
    void startServer(String key, String value) throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        if (key != null) seed.getAsJsonObject("settings").addProperty(key, value);
        if (StandIn.server != shared) StandIn.server.stop();
        StandIn.server = StandInServer.start(0, Store.fromJson(seed.toString()));
        StandIn.pointAt(StandIn.server.base());
    }

    @After
    public void restore() {
        StandIn.server.stop();
        StandIn.server = shared;
        StandIn.pointAt(shared.base());
    }

    /** Home feed → menu "Explore" → the row with the given label. */
    static Activity explore(String row) {
        Activity home = StandIn.home();
        shadowOf(home).clickMenuItem(R.id.action_ChangeLanguage);
        Activity explore = StandIn.follow(home);
        ListView list = explore.findViewById(R.id.lv_explore_local);
        for (int i = 0; i < list.getCount(); i++) {
            if (row.equals(list.getItemAtPosition(i))) {
                shadowOf(list).performItemClick(i);
                return StandIn.follow(explore);
            }
        }
        throw new AssertionError("no row " + row);
    }

    static List<String> texts(Activity a) {
        return StandIn.texts(a.getWindow().getDecorView());
    }

    /** Types text into a search box the way a keyboard does, one character at a time. */
    static void type(AutoCompleteTextView box, String text) {
        for (char c : text.toCharArray()) {
            box.append(String.valueOf(c));
        }
    }

    /** Picks the suggestion with the given text from the box's dropdown. */
    static void pick(AutoCompleteTextView box, String suggestion) {
        assertTrue(StandIn.await(() -> box.getAdapter() != null && indexOf(box.getAdapter(), suggestion) >= 0));
        int at = indexOf(box.getAdapter(), suggestion);
        box.setText(suggestion);
        box.getOnItemClickListener().onItemClick(null, null, at, at);
    }

    static int indexOf(ListAdapter adapter, String text) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text.equals(adapter.getItem(i))) return i;
        }
        return -1;
    }

    /** Explore → "Search local businesses" → typed term picked from the suggestions → results. */
    static ActivityServices search(String typed, String suggestion) {
        Activity picker = explore("Search local businesses");
        AutoCompleteTextView box = picker.findViewById(R.id.filter);
        type(box, typed);
        pick(box, suggestion);
        assertTrue(picker.isFinishing());
        return (ActivityServices) StandIn.follow(picker);
    }

    static List<String> names(ActivityServices results) {
        List<String> out = new ArrayList<>();
        for (MyBusinesses b : results.arrBusiness) out.add(b.getBusinessName());
        return out;
    }

    /** Names of the seeded businesses, most liked first. */
    List<String> byLikes() {
        List<JsonObject> all = new ArrayList<>(StandIn.server.store().businesses());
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
        startServer("AppItemPerPage", "2");
        ActivityServices results = search("Plu", "Plumber");
        assertTrue(StandIn.await(() -> names(results).contains("Shree Plumbing Works")));
        // clearing the text lists every business, a page at a time
        results.findViewById(R.id.cancel).performClick();
        int all = StandIn.server.store().businesses().size();
        assertTrue(StandIn.await(() -> names(results).size() == 2));
        ListView list = results.findViewById(R.id.listbusiness);
        for (int page = 2; page <= 4; page++) {
            int want = Math.min(all, page * 2);
            list.setSelection(list.getCount() - 1);
            assertTrue("page " + page, StandIn.await(() -> names(results).size() == want));
        }
        // sort by likes, most first
        results.findViewById(R.id.tvsortby).performClick();
        android.app.Dialog sort = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) sort.findViewById(R.id.rb_likes)).setChecked(true);
        ((android.widget.RadioButton) sort.findViewById(R.id.rb_descending)).setChecked(true);
        sort.findViewById(R.id.bt_apply).performClick();
        assertTrue(StandIn.await(() -> names(results).equals(byLikes().subList(0, 2))));
    }
}
