// Stand-in for Google Maps (com.google.android.gms.maps.UiSettings).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.maps;

/** Map UI switches. The stand-in map has no toolbar; the switch is only kept. */
public final class UiSettings {

    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }
}
