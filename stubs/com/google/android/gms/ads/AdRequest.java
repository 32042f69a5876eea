/*
 * Stand-in for the Google Mobile Ads SDK (not on Maven Central): only the members the app calls.
 * No ad is ever served.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
