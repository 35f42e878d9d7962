// Stand-in for Google Play services location (com.google.android.gms.location.LocationSettingsStatusCodes).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.location;

/** Status codes of a location-settings check. */
public final class LocationSettingsStatusCodes {
    /** The settings already allow the requested updates. */
    public static final int SUCCESS = 0;
    /** Location is switched off; the user can switch it on (Status.startResolutionForResult). */
    public static final int RESOLUTION_REQUIRED = 6;
    /** The device has no location provider that could serve the request. */
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
