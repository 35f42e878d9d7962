// Stand-in for Google Play services (com.google.android.gms.common.api.PendingResult).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * A result that is handed to its callback on the main thread. The stand-in computes the result
 * when the callback is set and posts it, so the callback never runs inside the caller's frame.
 */
public abstract class PendingResult<R extends Result> {

    /** Computes the result; called on the main thread when it is delivered. */
    protected abstract R compute();

    public void setResultCallback(final ResultCallback<? super R> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(compute());
            }
        });
    }

}
