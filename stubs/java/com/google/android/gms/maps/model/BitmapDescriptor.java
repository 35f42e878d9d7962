// Stand-in for Google Maps (com.google.android.gms.maps.model.BitmapDescriptor).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.maps.model;

/** A marker image: a drawable resource id (0 means the default pin). */
public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource the map draws for the marker, or 0 for the default pin. */
    public int getResourceId() {
        return resourceId;
    }
}
