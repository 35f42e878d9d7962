// Stand-in for Google Play services ads (com.google.android.gms.ads.MobileAds).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Ads SDK start-up. Nothing is contacted; the listener is told on the main thread that
 * initialisation is complete, so code waiting for it carries on.
 */
public final class MobileAds {

    private static final String TAG = "MobileAds(stand-in)";

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        Log.d(TAG, "initialize: no ad network in this build");
        if (listener == null) {
            return;
        }
        final InitializationStatus status = new InitializationStatus() {
            @Override
            public String toString() {
                return "InitializationStatus(stand-in: no adapters)";
            }
        };
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(status);
            }
        });
    }
}
