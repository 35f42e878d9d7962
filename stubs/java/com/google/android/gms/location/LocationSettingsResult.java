// Stand-in for Google Play services location (com.google.android.gms.location.LocationSettingsResult).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/** The answer of SettingsApi.checkLocationSettings. */
public final class LocationSettingsResult implements Result {

    private final Status status;
    private final LocationSettingsStates states;

    LocationSettingsResult(Status status, LocationSettingsStates states) {
        this.status = status;
        this.states = states;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public LocationSettingsStates getLocationSettingsStates() {
        return states;
    }
}
