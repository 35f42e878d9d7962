// Stand-in for Google Maps (com.google.android.gms.maps.model.MarkerOptions).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.maps.model;

/** What a new marker looks like; passed to GoogleMap.addMarker. */
public final class MarkerOptions {

    private LatLng position;
    private String title;
    private String snippet;
    private boolean draggable;
    private BitmapDescriptor icon;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
