/*
 * Stand-in for Crashlytics (crash reporting; not served by any registry): instead of attaching
 * the values to crash reports sent to the service, it keeps them and writes each one to Android's
 * log under the tag "Crashlytics".
 */
package com.crashlytics.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Crashlytics {
    public static final String TAG = "Crashlytics";
    private static final Map<String, Object> VALUES = new HashMap<>();

    public static void setBool(String key, boolean value) {
        synchronized (VALUES) {
            VALUES.put(key, value);
        }
        Log.i(TAG, key + "=" + value);
    }
}
