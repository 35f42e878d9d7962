// Stand-in for Google Play services (com.google.android.gms.common.api.ResultCallback).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.common.api;

/** Receives the result of a PendingResult on the main thread. */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
