// Stand-in for Google Play services location (com.google.android.gms.location.LocationSettingsRequest).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The location requests whose device settings are to be checked. */
public final class LocationSettingsRequest {

    private final List<LocationRequest> requests;

    private LocationSettingsRequest(List<LocationRequest> requests) {
        this.requests = Collections.unmodifiableList(new ArrayList<>(requests));
    }

    List<LocationRequest> requests() {
        return requests;
    }

    public static final class Builder {
        private final List<LocationRequest> requests = new ArrayList<>();

        public Builder() {
        }

        public Builder addLocationRequest(LocationRequest request) {
            if (request != null) {
                requests.add(request);
            }
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(requests);
        }
    }
}
