// Stand-in for Google Maps (com.google.android.gms.maps.OnMapReadyCallback).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.maps;

/** Receives the GoogleMap asked for with getMapAsync. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
