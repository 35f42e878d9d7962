// Stand-in for Google Play services ads
// (com.google.android.gms.ads.initialization.OnInitializationCompleteListener).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.ads.initialization;

/** Told when MobileAds.initialize has finished. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
