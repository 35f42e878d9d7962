// Stand-in for Google Maps (com.google.android.gms.maps.GoogleMap).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A map without tiles. It keeps its markers and camera (centre and zoom), draws them on a plain
 * background in the fragment's view, and reports taps (OnMapClickListener) and marker drags
 * (OnMarkerDragListener: long-press a draggable marker, move, release). With the my-location
 * layer on, it follows Android's LocationManager and tells the OnMyLocationChangeListener.
 *
 * The methods whose names start with "standIn" are not part of the maps API: they let a test
 * read the map's state and perform a tap or a drag without computing screen positions.
 */
public final class GoogleMap {

    private static final String TAG = "GoogleMap(stand-in)";

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Marker.Owner owner = new Marker.Owner() {
        @Override
        public void onMarkerChanged(Marker marker) {
            if (marker == infoMarker) {
                infoWindowView = null; // rebuilt with the new title on the next draw
            }
            redraw();
        }

        @Override
        public void onMarkerRemoved(Marker marker) {
            markers.remove(marker);
            if (marker == infoMarker) {
                infoMarker = null;
                infoWindowView = null;
            }
            redraw();
        }

        @Override
        public void onInfoWindowShown(Marker marker, boolean shown) {
            if (shown) {
                if (infoMarker != null && infoMarker != marker) {
                    infoMarker.markInfoWindowClosed();
                }
                infoMarker = marker;
                infoWindowView = makeInfoWindowView(marker);
            } else if (infoMarker == marker) {
                infoMarker = null;
                infoWindowView = null;
            }
            redraw();
        }
    };

    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    private OnMapClickListener mapClickListener;
    private OnMarkerDragListener markerDragListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMyLocationChangeListener myLocationChangeListener;
    private boolean myLocationEnabled;
    private Location myLocation;
    private LocationListener myLocationBridge;
    private Marker infoMarker;
    private View infoWindowView;
    private boolean infoWindowWhole;
    private MapCanvasView view;

    GoogleMap(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    // ---------------------------------------------------------------- maps API used by the app

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, owner);
        markers.add(marker);
        redraw();
        return marker;
    }

    /** Removes every marker (and the info window). */
    public void clear() {
        for (Marker m : new ArrayList<>(markers)) {
            m.markInfoWindowClosed();
        }
        markers.clear();
        infoMarker = null;
        infoWindowView = null;
        redraw();
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update);
    }

    /** The stand-in has no animation: the camera is where it ends at once. */
    public void animateCamera(CameraUpdate update) {
        applyCamera(update);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
        if (infoMarker != null) {
            infoWindowView = makeInfoWindowView(infoMarker);
        }
        redraw();
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
        if (listener != null && myLocationEnabled && myLocation != null) {
            final Location current = myLocation;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (myLocationChangeListener != null) {
                        myLocationChangeListener.onMyLocationChange(current);
                    }
                }
            });
        }
    }

    /** Switches the my-location layer: follows LocationManager fixes while on. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (enabled) {
            startMyLocation();
        } else {
            stopMyLocation();
        }
        redraw();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---------------------------------------------------------------- stand-in hooks (not API)

    /** The markers now on the map, oldest first. */
    public List<Marker> standInMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** The camera's centre. */
    public LatLng standInCameraTarget() {
        return target;
    }

    /** The camera's zoom level. */
    public float standInCameraZoom() {
        return zoom;
    }

    /** The last fix of the my-location layer, or null. */
    public Location standInMyLocation() {
        return myLocation;
    }

    /** A tap on the map at point, as a user's tap on empty map would report it. */
    public void standInClick(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /**
     * Drags a draggable marker to point, as a long-press and move would: drag start, one drag
     * step, drag end. Returns false (and reports nothing) for a marker that is not draggable or
     * not on this map.
     */
    public boolean standInDragMarker(Marker marker, LatLng point) {
        if (marker == null || !marker.isDraggable() || !markers.contains(marker)) {
            return false;
        }
        dragStart(marker);
        dragTo(marker, point);
        dragEnd(marker);
        return true;
    }

    // ---------------------------------------------------------------- for the view and fragment

    List<Marker> markersInOrder() {
        return markers;
    }

    LatLng target() {
        return target;
    }

    float zoom() {
        return zoom;
    }

    Marker infoMarker() {
        return infoMarker;
    }

    View infoWindowView() {
        if (infoMarker != null && infoWindowView == null) {
            infoWindowView = makeInfoWindowView(infoMarker);
        }
        return infoWindowView;
    }

    /** True when the adapter's getInfoWindow gave the whole window (no bubble around it). */
    boolean infoWindowIsWholeWindow() {
        return infoWindowView != null && infoWindowWhole;
    }

    Location myLocationForDrawing() {
        return myLocationEnabled ? myLocation : null;
    }

    void attachView(MapCanvasView v) {
        this.view = v;
        redraw();
    }

    void detachView(MapCanvasView v) {
        if (this.view == v) {
            this.view = null;
        }
    }

    /** The fragment is gone: stop following the location. */
    void release() {
        stopMyLocation();
    }

    void panTo(LatLng newTarget) {
        target = newTarget;
        redraw();
    }

    void tappedEmptyMap(LatLng point) {
        if (infoMarker != null) {
            infoMarker.hideInfoWindow();
        }
        standInClick(point);
    }

    void tappedMarker(Marker marker) {
        marker.showInfoWindow();
    }

    void dragStart(Marker marker) {
        if (markerDragListener != null) {
            markerDragListener.onMarkerDragStart(marker);
        }
    }

    void dragTo(Marker marker, LatLng point) {
        marker.setPosition(point);
        if (markerDragListener != null) {
            markerDragListener.onMarkerDrag(marker);
        }
    }

    void dragEnd(Marker marker) {
        if (markerDragListener != null) {
            markerDragListener.onMarkerDragEnd(marker);
        }
    }

    // ---------------------------------------------------------------- internals

    private void applyCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        if (update.target != null) {
            target = update.target;
        }
        zoom = Math.max(1f, Math.min(21f, update.zoom));
        redraw();
    }

    private View makeInfoWindowView(Marker marker) {
        infoWindowWhole = false;
        if (infoWindowAdapter == null) {
            return null; // the view draws the default bubble with title and snippet
        }
        View whole = infoWindowAdapter.getInfoWindow(marker);
        if (whole != null) {
            infoWindowWhole = true;
            return whole;
        }
        return infoWindowAdapter.getInfoContents(marker);
    }

    private void redraw() {
        if (view != null) {
            view.invalidate();
        }
    }

    private void startMyLocation() {
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        if (myLocationBridge == null) {
            myLocationBridge = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    onNewMyLocation(location);
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
        }
        Location last = null;
        for (String provider : lm.getAllProviders()) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
                if (LocationManager.GPS_PROVIDER.equals(provider)
                        || LocationManager.NETWORK_PROVIDER.equals(provider)) {
                    lm.requestLocationUpdates(provider, 1000L, 0f, myLocationBridge, Looper.getMainLooper());
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, "my-location layer, provider " + provider + ": " + e);
            }
        }
        if (last != null) {
            final Location first = last;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (myLocationEnabled && myLocation == null) {
                        onNewMyLocation(first);
                    }
                }
            });
        }
    }

    private void stopMyLocation() {
        if (myLocationBridge == null) {
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            try {
                lm.removeUpdates(myLocationBridge);
            } catch (SecurityException ignored) {
            }
        }
    }

    private void onNewMyLocation(Location location) {
        if (!myLocationEnabled || location == null) {
            return;
        }
        myLocation = location;
        redraw();
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    }
}
