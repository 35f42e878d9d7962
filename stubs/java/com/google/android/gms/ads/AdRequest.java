// Stand-in for Google Play services ads (com.google.android.gms.ads.AdRequest).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.ads;

/** An ad request. The stand-in carries nothing: no ad network is reached. */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
