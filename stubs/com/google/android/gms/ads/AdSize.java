/*
 * Stand-in for the Google Mobile Ads SDK (not on Maven Central): only the members the app calls.
 * No ad is ever served.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
