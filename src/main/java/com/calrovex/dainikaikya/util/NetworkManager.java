/*
 * Reports whether either the mobile or the Wi-Fi network is connected. ConnectivityManager is
 * queried afresh on each call, and the results are stored in fields.
 */
package com.calrovex.dainikaikya.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {

    String TAG = "ConnectionManagerClass";
    Context context;
    ConnectivityManager connec;
    NetworkInfo mobile;
    NetworkInfo wifi;

    public NetworkManager(Context context) {
        this.context = context;
    }

    public boolean isConnectedToInternet() {

        connec = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only these two network types are checked, so any other transport counts as disconnected.
        mobile = connec.getNetworkInfo((ConnectivityManager.TYPE_MOBILE));
        //noinspection deprecation
        wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Devices without a radio of a given type report null for it
        return ((mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected()));
    }
}
