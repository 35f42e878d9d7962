// Stand-in for Google Maps (com.google.android.gms.maps.model.Marker).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.maps.model;

/**
 * A marker on a GoogleMap. It keeps its position, title, snippet and info-window state; the map
 * it belongs to (its Owner) redraws when any of that changes.
 */
public final class Marker {

    /** Stand-in plumbing: the map that holds the marker. Not part of the maps API. */
    public interface Owner {
        void onMarkerChanged(Marker marker);

        void onMarkerRemoved(Marker marker);

        void onInfoWindowShown(Marker marker, boolean shown);
    }

    private final Owner owner;
    private LatLng position;
    private String title;
    private String snippet;
    private final boolean draggable;
    private final BitmapDescriptor icon;
    private boolean infoWindowShown;
    private boolean removed;

    /** Stand-in plumbing, used by GoogleMap.addMarker. */
    public Marker(MarkerOptions options, Owner owner) {
        this.owner = owner;
        this.position = options.getPosition() != null ? options.getPosition() : new LatLng(0, 0);
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.draggable = options.isDraggable();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position != null) {
            this.position = position;
            changed();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        changed();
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

    /** Shows this marker's info window (a map shows one at a time). */
    public void showInfoWindow() {
        if (removed) {
            return;
        }
        infoWindowShown = true;
        if (owner != null) {
            owner.onInfoWindowShown(this, true);
        }
    }

    public void hideInfoWindow() {
        if (!infoWindowShown) {
            return;
        }
        infoWindowShown = false;
        if (owner != null) {
            owner.onInfoWindowShown(this, false);
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        if (removed) {
            return;
        }
        removed = true;
        infoWindowShown = false;
        if (owner != null) {
            owner.onMarkerRemoved(this);
        }
    }

    /** Stand-in plumbing: the map closes this marker's window when it shows another one. */
    public void markInfoWindowClosed() {
        infoWindowShown = false;
    }

    private void changed() {
        if (owner != null && !removed) {
            owner.onMarkerChanged(this);
        }
    }

    @Override
    public String toString() {
        return "Marker{" + title + " @ " + position + "}";
    }
}
