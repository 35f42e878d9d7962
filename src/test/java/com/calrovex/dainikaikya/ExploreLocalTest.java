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
        assertEquals(labels.length, rows.getAdapter().getCount());
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            Intent started = shadowOf(explore).getNextStartedActivity();
            assertEquals(labels[i], ActivityExploreLocal.SCREENS[i].getName(), started.getComponent().getClassName());
        }
    }
}
