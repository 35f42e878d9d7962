// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Analytics with nowhere to send to: every call is written to android.util.Log and dropped. */
public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics(stand-in)";
    private static FirebaseAnalytics instance;

    private boolean collectionEnabled = true;

    /** Event names. */
    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";

        private Event() {
        }
    }

    /** Event parameter names. */
    public static final class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";

        private Param() {
        }
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            Log.d(TAG, "logEvent " + name + " " + params);
        }
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.d(TAG, "setAnalyticsCollectionEnabled " + enabled);
    }

    public void setSessionTimeoutDuration(long milliseconds) {
        Log.d(TAG, "setSessionTimeoutDuration " + milliseconds);
    }

    public void setUserId(String id) {
        Log.d(TAG, "setUserId " + id);
    }

    public void setUserProperty(String name, String value) {
        Log.d(TAG, "setUserProperty " + name + "=" + value);
    }
}
