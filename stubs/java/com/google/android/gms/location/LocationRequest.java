// Stand-in for Google Play services location (com.google.android.gms.location.LocationRequest).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.location;

/** How often and how precisely location updates are wanted. */
public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 60 * 60 * 1000L;
    private long fastestInterval = interval;
    private int priority = 102;

    public LocationRequest() {
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        if (fastestInterval > millis) {
            fastestInterval = millis;
        }
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    long interval() {
        return interval;
    }

    long fastestInterval() {
        return fastestInterval;
    }

    int priority() {
        return priority;
    }

    @Override
    public String toString() {
        return "LocationRequest{priority=" + priority + ", interval=" + interval
                + ", fastest=" + fastestInterval + "}";
    }
}
