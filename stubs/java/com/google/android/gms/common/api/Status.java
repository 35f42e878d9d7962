// Stand-in for Google Play services (com.google.android.gms.common.api.Status).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

/**
 * A status code, with an optional way for the user to fix it. In this stand-in the only fix
 * offered is the system location settings screen (for a location-settings check).
 */
public final class Status implements Result {

    private final int statusCode;
    private final Intent resolution;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    /** The Intent the location-settings resolution opens. */
    public static Intent locationSettingsIntent() {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    /**
     * Opens the resolution screen for a result; the answer arrives in the activity's
     * onActivityResult with requestCode.
     */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (resolution == null) {
            throw new IntentSender.SendIntentException("no resolution for status " + statusCode);
        }
        try {
            activity.startActivityForResult(resolution, requestCode);
        } catch (ActivityNotFoundException e) {
            throw new IntentSender.SendIntentException(e);
        }
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", hasResolution=" + hasResolution() + "}";
    }
}
