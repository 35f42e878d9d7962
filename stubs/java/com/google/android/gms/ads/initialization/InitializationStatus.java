// Stand-in for Google Play services ads (com.google.android.gms.ads.initialization.InitializationStatus).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.ads.initialization;

/** The outcome of MobileAds.initialize. The app only receives it; it reads nothing from it. */
public interface InitializationStatus {
}
