// Stand-in for Google Play services location (com.google.android.gms.location.LocationSettingsStates).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.location;

/** Which location providers were switched on when the settings were checked. */
public final class LocationSettingsStates {

    private final boolean gpsUsable;
    private final boolean networkLocationUsable;

    LocationSettingsStates(boolean gpsUsable, boolean networkLocationUsable) {
        this.gpsUsable = gpsUsable;
        this.networkLocationUsable = networkLocationUsable;
    }

    @Override
    public String toString() {
        return "LocationSettingsStates{gps=" + gpsUsable + ", network=" + networkLocationUsable + "}";
    }
}
