/*
 * Stand-in for Google Cloud Messaging push registration, which can't be had here. It issues a
 * registration id of its own, one per install and sender, kept in the app's private preferences.
 * No message is ever delivered.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private final SharedPreferences store;

    private GoogleCloudMessaging(Context context) {
        store = context.getApplicationContext().getSharedPreferences("gcm_standin", Context.MODE_PRIVATE);
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String senderId) throws IOException {
        if (senderId == null || senderId.isEmpty()) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        String install = store.getString("install", null);
        if (install == null) {
            install = UUID.randomUUID().toString();
            store.edit().putString("install", install).apply();
        }
        return senderId + ":" + install;
    }
}
