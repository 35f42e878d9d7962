// Stand-in for Google Play services location (com.google.android.gms.location.LocationServices).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Entry points of the location services. Everything is handed on to Android's LocationManager:
 * the last known fix is the newest one any provider holds; updates come from the GPS and
 * network providers; the settings check looks at whether those providers are switched on.
 */
public final class LocationServices {

    private static final String TAG = "LocationServices(stand-in)";

    /** Passed to GoogleApiClient.Builder.addApi. */
    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager lm = manager(client);
            if (lm == null) {
                return null;
            }
            Location best = null;
            for (String provider : lm.getAllProviders()) {
                Location l;
                try {
                    l = lm.getLastKnownLocation(provider);
                } catch (SecurityException | IllegalArgumentException e) {
                    Log.w(TAG, "getLastKnownLocation(" + provider + "): " + e);
                    continue;
                }
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            return best;
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                            final LocationListener listener) {
            final int code = startUpdates(client, request, listener) ? 0 : 13;
            return new PendingResult<Status>() {
                @Override
                protected Status compute() {
                    return new Status(code);
                }
            };
        }
    };

    public static final SettingsApi SettingsApi = new SettingsApi() {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(final GoogleApiClient client,
                                                                           LocationSettingsRequest request) {
            return new PendingResult<LocationSettingsResult>() {
                @Override
                protected LocationSettingsResult compute() {
                    // The request argument is ignored here: the result depends only on whether the
                    // GPS or network provider is switched on, while Play services checks the
                    // device settings against the location requests passed in.
                    LocationManager lm = manager(client);
                    boolean gps = enabled(lm, LocationManager.GPS_PROVIDER);
                    boolean network = enabled(lm, LocationManager.NETWORK_PROVIDER);
                    boolean anyProvider = lm != null && (lm.getAllProviders().contains(LocationManager.GPS_PROVIDER)
                            || lm.getAllProviders().contains(LocationManager.NETWORK_PROVIDER));
                    Status status;
                    if (gps || network) {
                        status = new Status(LocationSettingsStatusCodes.SUCCESS);
                    } else if (anyProvider) {
                        status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                                Status.locationSettingsIntent());
                    } else {
                        status = new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE);
                    }
                    return new LocationSettingsResult(status, new LocationSettingsStates(gps, network));
                }
            };
        }
    };

    /** One Android listener per app listener, so asking again replaces the earlier request. */
    private static final Map<LocationListener, android.location.LocationListener> BRIDGES = new WeakHashMap<>();

    private LocationServices() {
    }

    private static LocationManager manager(GoogleApiClient client) {
        if (client == null) {
            return null;
        }
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static boolean enabled(LocationManager lm, String provider) {
        if (lm == null) {
            return false;
        }
        try {
            return lm.isProviderEnabled(provider);
        } catch (IllegalArgumentException | SecurityException e) {
            return false;
        }
    }

    private static boolean startUpdates(GoogleApiClient client, LocationRequest request,
                                        final LocationListener listener) {
        LocationManager lm = manager(client);
        if (lm == null || listener == null) {
            return false;
        }
        android.location.LocationListener bridge;
        synchronized (BRIDGES) {
            bridge = BRIDGES.get(listener);
            if (bridge == null) {
                bridge = new android.location.LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationChanged(location);
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                BRIDGES.put(listener, bridge);
            } else {
                try {
                    lm.removeUpdates(bridge);
                } catch (SecurityException ignored) {
                }
            }
        }
        LocationRequest r = request != null ? request : new LocationRequest();
        List<String> providers = new ArrayList<>();
        List<String> all = lm.getAllProviders();
        if (all.contains(LocationManager.GPS_PROVIDER)
                && r.priority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (all.contains(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        if (providers.isEmpty() && all.contains(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        boolean any = false;
        for (String provider : providers) {
            try {
                // Updates are requested at the request's fastest interval and the request's
                // interval is not used, whereas the fused provider aims at the interval and treats
                // the fastest interval only as a cap on the delivery rate.
                lm.requestLocationUpdates(provider, r.fastestInterval(), 0f, bridge, Looper.getMainLooper());
                any = true;
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, "requestLocationUpdates(" + provider + "): " + e);
            }
        }
        return any;
    }
}
