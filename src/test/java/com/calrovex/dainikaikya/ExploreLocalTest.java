/*
 * Drives the app under Robolectric from the home feed's menu into the Explore list and checks
 * where its rows lead. Both tests connect through StandIn, click the menu item on the home
 * activity and follow the intent it starts. The first checks every row against the SCREENS table.
 * The second opens the news list and scrolls it to its end.
 */
package com.calrovex.dainikaikya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreLocalTest {

    @Test
    public void feedMenuOpensExploreAndEachRowStartsItsScreen() throws Exception {
        StandIn.connect();
        Activity home = StandIn.home();
        shadowOf(home).clickMenuItem(R.id.action_ChangeLanguage);
        Activity explore = StandIn.follow(home);
        assertTrue(explore instanceof ActivityExploreLocal);
        ListView rows = explore.findViewById(R.id.lv_explore_local);
        String[] labels = explore.getResources().getStringArray(R.array.explore_local_items);
        // There is one row per entry of the explore_local_items string array, and each label also
        // names the failed assertion in the loop below.
        assertEquals(labels.length, rows.getAdapter().getCount());
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            // Taking the next started intent removes it from the queue, so each pass sees only the
            // intent its own click started.
            Intent started = shadowOf(explore).getNextStartedActivity();
            assertEquals(labels[i], ActivityExploreLocal.SCREENS[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void newsListRowShowsTheFeedsStoriesAndLoadsOlderOnesAtTheEnd() throws Exception {
        StandIn.connect();
        Activity home = StandIn.home();
        String newest = ReadingStoryTest.title("1001"), older = ReadingStoryTest.title("1015");
        // Waiting for the newest title on the home feed first means the server has answered before
        // the list is opened.
        assertTrue(StandIn.await(() -> StandIn.texts(home.getWindow().getDecorView()).contains(newest)));
        shadowOf(home).clickMenuItem(R.id.action_ChangeLanguage);
        Activity explore = StandIn.follow(home);
        ListView rows = explore.findViewById(R.id.lv_explore_local);
        // Finding the row by class keeps the test right if SCREENS is reordered.
        int at = java.util.Arrays.asList(ActivityExploreLocal.SCREENS).indexOf(ActivityMainNewsInListView.class);
        rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
        Activity titles = StandIn.follow(explore);
        ListView list = titles.findViewById(R.id.amnil_ListView);
        assertTrue(StandIn.await(() -> list.getAdapter() != null && list.getChildCount() > 0));
        assertEquals(newest, ((com.calrovex.dainikaikya.pojo.NewsItem) list.getAdapter().getItem(0)).getNews_title().trim());
        // Scrolling to the end asks the server for older stories.
        list.setSelection(list.getAdapter().getCount() - 1);
        assertTrue(StandIn.await(() -> StandIn.texts(list).contains(older)));
    }
}
