// Stand-in for Google Maps (com.google.android.gms.maps.CameraUpdate).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: a new centre and zoom level. */
public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
