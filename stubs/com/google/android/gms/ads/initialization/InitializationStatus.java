/*
 * Stand-in for the Google Mobile Ads SDK (not on Maven Central): only the members the app calls.
 * No ad is ever served.
 */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {

    Map<String, AdapterStatus> getAdapterStatusMap();
}
