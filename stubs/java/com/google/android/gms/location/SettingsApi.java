// Stand-in for Google Play services location (com.google.android.gms.location.SettingsApi).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/** Checks whether the device's location settings allow the given requests. */
public interface SettingsApi {
    PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                LocationSettingsRequest request);
}
