package com.calrovex.dainikaikya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ClassifiedsTest {

    @Before
    public void connect() throws Exception {
        StandIn.connect();
    }

    /** From the home feed: the menu's "Explore", then the row with the given text. */
    static Activity explore(String row) {
        Activity home = StandIn.home();
        shadowOf(home).clickMenuItem(R.id.action_ChangeLanguage);
        Activity explore = StandIn.follow(home);
        ListView list = explore.findViewById(R.id.lv_explore_local);
        List<String> rows = Arrays.asList(explore.getResources().getStringArray(R.array.explore_local_items));
        shadowOf(list).performItemClick(rows.indexOf(row));
        return StandIn.follow(explore);
    }

    /** The texts of every row the list's adapter holds. */
    static List<String> shown(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.addAll(StandIn.texts(a.getView(i, null, list)));
        }
        return out;
    }

    /** Types into an autocomplete box and picks the suggestion that contains the given text. */
    static void pick(AutoCompleteTextView box, String typed, String suggestion) {
        box.setText(typed);
        int[] at = {-1};
        assertTrue(StandIn.await(() -> {
            ListAdapter a = box.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                if (a.getItem(i).toString().contains(suggestion)) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        }));
        box.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        box.setListSelection(at[0]);
        box.performCompletion();
    }

    /** The server's live classifieds (seeded and posted), newest first. */
    static List<JsonObject> classifieds(Predicate<JsonObject> which) {
        return StandIn.server.store().table("classifieds").stream().filter(which)
                .sorted(Comparator.comparing((JsonObject c) -> c.get("LastUpdatedDate").getAsString()).reversed())
                .collect(Collectors.toList());
    }

    static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** The search rule: the word in an ad's tags, categories, text or city. */
    static Predicate<JsonObject> mentions(String word) {
        return c -> (s(c, "Tags") + " " + s(c, "CategoryList") + " " + s(c, "ClassifiedText") + " " + s(c, "City"))
                .toLowerCase().contains(word.toLowerCase());
    }

    static List<String> texts(List<JsonObject> ads) {
        return ads.stream().map(c -> s(c, "ClassifiedText")).collect(Collectors.toList());
    }

    static List<String> adTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_first)).getText().toString());
        }
        return out;
    }

    @Test
    public void browseSearchByTagAndCityAndFilterByAnAdsTag() {
        ActivityClassfields screen = (ActivityClassfields) explore("Classifieds");
        ListView list = screen.findViewById(R.id.listview_Classified);

        // The first page: the newest ads, one more than a page to tell that more exist.
        List<String> newest = texts(classifieds(c -> true)).subList(0, 11);
        assertTrue(StandIn.await(() -> adTexts(list).equals(newest)));

        // A tag of one ad, picked from its tag dialog, lists every ad that mentions it.
        int row = adTexts(list).indexOf("Accountant needed for a small firm, part time");
        list.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        View rowView = list.getChildAt(row - list.getFirstVisiblePosition());
        rowView.findViewById(R.id.txt_tagstwo).performClick();
        Dialog tags = ShadowDialog.getLatestDialog();
        ListView tagList = tags.findViewById(R.id.listView_TagList);
        assertEquals(Arrays.asList("accounts", "part time"), shown(tagList));
        shadowOf(tagList).performItemClick(1);
        List<String> partTime = texts(classifieds(mentions("part time")));
        assertTrue(StandIn.await(() -> adTexts(list).equals(partTime)));

        // A tag typed in and a city picked from the suggestions.
        pick(screen.findViewById(R.id.edt_CityName), "Nas", "Nashik");
        ((EditText) screen.findViewById(R.id.edt_EnterTagSearch)).setText("rent");
        screen.findViewById(R.id.imgView_SearchImg).performClick();
        List<String> rentInNashik = texts(classifieds(mentions("rent").and(c -> s(c, "City").equals("Nashik"))));
        assertTrue(StandIn.await(() -> adTexts(list).equals(rentInNashik)));
        assertEquals(Arrays.asList("Shop space for rent on College Road"), rentInNashik);
    }
}
