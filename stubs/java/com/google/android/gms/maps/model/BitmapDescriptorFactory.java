// Stand-in for Google Maps (com.google.android.gms.maps.model.BitmapDescriptorFactory).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.maps.model;

/** Makes marker images. */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
