// Stand-in for Google Maps (com.google.android.gms.maps.model.LatLng).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.maps.model;

/** A point on the earth in degrees; latitude is clamped to [-90, 90], longitude wrapped to [-180, 180). */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        double lng = longitude;
        if (lng < -180.0 || lng >= 180.0) {
            lng = ((lng + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
        this.longitude = lng;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(other.latitude)
                && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(other.longitude);
    }

    @Override
    public int hashCode() {
        long a = Double.doubleToLongBits(latitude);
        long b = Double.doubleToLongBits(longitude);
        return 31 * (int) (a ^ (a >>> 32)) + (int) (b ^ (b >>> 32));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
