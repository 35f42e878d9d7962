// Stand-in for Google Play services (com.google.android.gms.common.api.Result).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.common.api;

/** Anything delivered through a PendingResult carries a Status. */
public interface Result {
    Status getStatus();
}
