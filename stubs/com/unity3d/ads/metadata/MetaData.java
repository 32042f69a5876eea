/*
 * Stand-in for the Unity Ads SDK's MetaData (not on Maven Central): only the members the app calls.
 * There is no ad SDK to hand the values to, so commit only ends what was set.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {

    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void commit() {
        values.clear();
    }
}
