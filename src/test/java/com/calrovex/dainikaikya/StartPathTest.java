package com.calrovex.dainikaikya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;


import com.calrovex.dainikaikya.gcm.MainActivityRegistrionGCM;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.DataBaseHelperNew;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import se.emilsjolander.flipview.FlipView;
import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Before
    public void connect() throws Exception {
        // Each test gets a fresh in-process server and Constant URLs that point at it, unless the
        // "standin.url" property names an external one.
        StandIn.connect();
    }

    private static String newestTitle() {
        // Reads the title from the live store each time it is called, so the check follows
        // whatever story "1001" holds and not a copy.
        return StandIn.server.store().news("1001").get("NewsTitle").getAsString();
    }

    @Test
    public void startOpensHomeFeedWithServerStories() {
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // The splash is expected to open the registration screen, which in turn opens the home
        // screen; each follow waits up to 30 s for the next start.
        Activity registration = StandIn.follow(splash);
        assertTrue(registration instanceof MainActivityRegistrionGCM);
        Activity home = StandIn.follow(registration);
        assertTrue(home instanceof NavigationDrawerActivity);
        // Passing registration must leave a non-empty registration id in the "UserDetails"
        // preferences; the empty default marks that none was stored.
        String regId = home.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getString("regId", "");
        assertFalse(regId.isEmpty());
        // StandIn.await returns false after 30 s, so the assertion fails if the newest server
        // story never appears among the visible texts.
        assertTrue(StandIn.await(() -> StandIn.texts(home.getWindow().getDecorView()).contains(newestTitle())));
        // The database the start made can look up a barcode.
        assertFalse(new DataBaseHelperNew(home).CheckIsDataAlreadyInDBorNot("8901234567890"));
    }

    @Test
    public void flippingToTheLastPageLoadsOlderStories() {
        Activity home = StandIn.home();
        StandIn.await(() -> StandIn.texts(home.getWindow().getDecorView()).contains(newestTitle()));
        // The reader picks the flip view from the feed menu.
        shadowOf(home).clickMenuItem(R.id.action_subNewsFlipView);
        // A one-slot array lets the lambda below hand the found view back to the test, because a
        // lambda can only capture effectively final locals.
        FlipView[] flip = new FlipView[1];
        assertTrue(StandIn.await(() -> (flip[0] = home.findViewById(R.id.flip_view)) != null
                && flip[0].getAdapter() != null && flip[0].getPageCount() > 0));
        // Flipping to the last page must make the page count grow, which shows that reaching the
        // end asks the server for older stories.
        int before = flip[0].getPageCount();
        flip[0].smoothFlipTo(before - 1);
        assertTrue(StandIn.await(() -> flip[0].getPageCount() > before));
    }

    @Test
    public void withoutNetworkTheFeedComesFromTheCache() {
        Activity online = StandIn.home();
        // The online screen must show the story first, so the later offline screen can only show
        // it from what was stored then.
        assertTrue(StandIn.await(() -> StandIn.texts(online.getWindow().getDecorView()).contains(newestTitle())));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // Both mobile and Wi-Fi are marked disconnected, so the app's network check finds no
            // connection whichever type it asks about.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        Constant.BASE_URL = "http://127.0.0.1:1/unreachable";
        try {
            Activity offline = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
            assertTrue(StandIn.await(() -> StandIn.texts(offline.getWindow().getDecorView()).contains(newestTitle())));
        } finally {
            // Restores every Constant URL for the rest of the test run even when the assertion
            // above fails.
            StandIn.pointAt(StandIn.server.base());
        }
    }

    @Test
    public void firstRunAddsTheHomeScreenShortcutOnce() {
        Robolectric.buildActivity(ActivitySplash.class).setup();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Exactly one install-shortcut broadcast must go out on the first start.
        assertEquals(1, sent.stream().filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count());
        // Reads the first broadcast, which assumes the shortcut broadcast is the first one the
        // splash sends.
        Intent shortcut = sent.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ActivitySplash.class.getName(), shortcut.getComponent().getClassName());
        // A second start must not send another shortcut broadcast, so the count stays at 1.
        Robolectric.buildActivity(ActivitySplash.class).setup();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count());
    }

    @Test
    public void newerServerVersionPromptsForUpdateAndLaterGoesOn() throws Exception {
        // Reads the seed file relative to the working directory and raises the settings Version to
        // "9.9", so the copy differs from the seed only in the server's version.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonObject("settings").addProperty("Version", "9.9");
        // Port 0 lets the system choose a free port, so this second server runs beside the one
        // from connect.
        StandInServer newer = StandInServer.start(0, Store.fromJson(seed.toString()));
        try {
            StandIn.pointAt(newer.base());
            Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
            assertTrue(StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("New version of app is available to download",
                    ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
            // Declining the update with the negative button must let the splash go on to another
            // screen, which follow returns as non-null.
            prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertNotNull(StandIn.follow(splash));
        } finally {
            // The extra server is stopped and the URLs go back to the first server even when an
            // assertion fails.
            newer.stop();
            StandIn.pointAt(StandIn.server.base());
        }
    }
}
