// Stand-in for Google Play services (com.google.android.gms.common.api.Api).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.common.api;

/** Names a service a GoogleApiClient is built for (e.g. LocationServices.API). */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Api(" + name + ")";
    }
}
