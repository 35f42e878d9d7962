// Stand-in for Google Play services location (com.google.android.gms.location.FusedLocationProviderApi).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** Last known location and location updates (handed on to Android's LocationManager). */
public interface FusedLocationProviderApi {

    Location getLastLocation(GoogleApiClient client);

    PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                 LocationListener listener);
}
