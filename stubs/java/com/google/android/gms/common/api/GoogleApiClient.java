// Stand-in for Google Play services (com.google.android.gms.common.api.GoogleApiClient).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A client for the stand-in services. Nothing remote exists: connect() always succeeds, and the
 * ConnectionCallbacks hear onConnected on the main thread shortly after (as with the real
 * asynchronous connect). The location services behind it hand on to Android's LocationManager.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final List<Api> apis;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean connecting;

    GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks,
                    List<OnConnectionFailedListener> failedListeners, List<Api> apis) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.callbacks = callbacks;
        this.failedListeners = failedListeners;
        this.apis = apis;
    }

    /** The application context the client was built with. */
    public Context getContext() {
        return context;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return; // disconnected before the connection completed
                }
                connecting = false;
                if (!servicesAvailable()) {
                    ConnectionResult failure = new ConnectionResult(ConnectionResult.SERVICE_MISSING);
                    for (OnConnectionFailedListener l : new ArrayList<>(failedListeners)) {
                        l.onConnectionFailed(failure);
                    }
                    return;
                }
                connected = true;
                for (ConnectionCallbacks cb : new ArrayList<>(callbacks)) {
                    cb.onConnected(null);
                }
            }
        });
    }

    /** Location APIs need Android's LocationManager; nothing else is needed. */
    private boolean servicesAvailable() {
        for (Api api : apis) {
            if ("LocationServices.API".equals(api.getName())
                    && context.getSystemService(Context.LOCATION_SERVICE) == null) {
                return false;
            }
        }
        return true;
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private final List<Api> apis = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            if (listener != null) {
                callbacks.add(listener);
            }
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            if (listener != null) {
                failedListeners.add(listener);
            }
            return this;
        }

        public Builder addApi(Api api) {
            if (api != null) {
                apis.add(api);
            }
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks, failedListeners, apis);
        }
    }
}
