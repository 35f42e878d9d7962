// Stand-in for Google Maps (com.google.android.gms.maps.CameraUpdateFactory).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Makes camera moves. */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
