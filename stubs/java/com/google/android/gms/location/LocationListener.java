// Stand-in for Google Play services location (com.google.android.gms.location.LocationListener).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.location;

import android.location.Location;

/** Receives the fixes asked for with FusedLocationProviderApi.requestLocationUpdates. */
public interface LocationListener {
    void onLocationChanged(Location location);
}
