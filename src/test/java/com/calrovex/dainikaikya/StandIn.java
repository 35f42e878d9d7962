package com.calrovex.dainikaikya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.DataBaseHelperNew;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Joins the app to the stand-in server for the start and the tests: the server runs in-process
 * (or at the address in the system property "standin.url"), and Constant's URL fields point at it.
 */
public final class StandIn {
    public static StandInServer server;

    private StandIn() {
    }

    /** Starts the server afresh and points the app's URL fields at it. */
    public static synchronized String connect() throws IOException {
        String base = System.getProperty("standin.url");
        if (base == null) {
            // A fresh store from the seed for each test, so no test sees another's changes.
            if (server != null) {
                server.stop();
            }
            server = StandInServer.start(0);
            base = server.base();
        }
        return pointAt(base);
    }

    /** Points Constant's URL fields, and the device's database folder, at a server. */
    public static String pointAt(String base) {
        Constant.BASE_URL = base + "/CallForDataOperations";
        Constant.newUrl = base + "/mobilewebservice.asmx/";
        Constant.newUrlGlobal = base + "/mobilewebservice.asmx/";
        Constant.GMAppServiceUrl = base + "/GMAppService.asmx/";
        Constant.IMG_URL = base + "/img/news/";
        Constant.ProfileImage = base + "/Uploaded_Images/";
        Constant.ImagePath = base + "/Profile_Images/";
        Constant.ClassifiedImagePath = base + "/Profile_Images/";
        Constant.URL_SHARE_NEWS = base + "/newsdetails?NewsId=";
        Constant.SendURL = base + "/bizdetails/";
        Constant.shareUrl = base;
        Constant.paymentUrl = base;
        // The device's database folder, which DataBaseHelperNew names by its fixed device path.
        DataBaseHelperNew.DB_PATH = RuntimeEnvironment.getApplication().getDatabasePath(DataBaseHelperNew.DB_NAME).getParent() + "/";
        new java.io.File(DataBaseHelperNew.DB_PATH).mkdirs();
        return base;
    }

    /** Runs the main looper, its clock included, and waits for background work until the condition holds (30 s at most). */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // The app's clock runs on too, for work it posts with a delay.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Waits for the activity to start another one, then builds and shows that one. */
    public static Activity follow(Activity from) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (next[0] == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Marks a seeded user as logged in the way the app's verification does (the "verification"
     * preferences and Constant.device_id), for tests that need a login but don't test it.
     */
    public static void logIn(String mobile) {
        String deviceId = server.store().deviceIdFor(mobile);
        RuntimeEnvironment.getApplication().getSharedPreferences("verification", android.content.Context.MODE_PRIVATE).edit()
                .putString("mobile_number", mobile).putString("MobileNo", mobile).putString("device_id", deviceId)
                .putString("verify", "Yes").putString("Login", "Yes").commit();
        Constant.device_id = deviceId;
    }

    /** Starts the app from its LAUNCHER activity and follows it to the home screen. */
    public static Activity home() {
        Activity screen = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        while (screen != null && !(screen instanceof NavigationDrawerActivity)) {
            screen = follow(screen);
        }
        return screen;
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
