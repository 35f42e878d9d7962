// Stand-in for Google Play services (com.google.android.gms.common.ConnectionResult).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.common;

/** Why a GoogleApiClient could not connect. */
public final class ConnectionResult {

    /** Connected without trouble. */
    public static final int SUCCESS = 0;
    /** The service is not available on this device. */
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The stand-in never offers a user resolution. */
    public boolean hasResolution() {
        return false;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
