package com.calrovex.dainikaikya;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the stand-in server, points the app at it, launches the
 * LAUNCHER activity under Robolectric and follows the screens it opens, printing each one with its
 * visible texts. Not a test: surefire's default pattern leaves it out of "mvn test".
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + StandIn.connect());
        Activity screen = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        while (screen != null) {
            print(screen);
            Activity current = screen;
            screen = StandIn.follow(current);
            if (screen == null) {
                StandIn.await(() -> false == current.isFinishing() && StandIn.texts(current.getWindow().getDecorView()).size() > 3);
                print(current);
            }
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        for (String text : StandIn.texts(screen.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }
}
