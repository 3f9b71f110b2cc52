/*
 * Every getter and setter opens the same private preferences file through getPreferences. Writes
 * use apply(), which updates memory at once and writes to disk in the background.
 */
package com.daltetro.heliumcore.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in the app's "Helium" preferences, the file the settings screen
 * writes too. A missing value reads as 0 or false.
 */
public class SharedPreferencesHelper {

    /**
     * The app's preferences file.
     */
    public static final String PREFERENCES_NAME = "Helium";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static int getIntValue(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void saveIntValue(Context context, String key, int value) {
        // apply() returns without waiting for the disk write, yet a read right after already sees
        // the new value.
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void incrementIntValue(Context context, String key) {
        // Starts from the stored value, 0 when the key is missing, so the first call stores 1.
        saveIntValue(context, key, getIntValue(context, key) + 1);
    }

    public static long getLongValue(Context context, String key) {
        return getPreferences(context).getLong(key, 0L);
    }

    public static void saveLongValue(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void saveBooleanValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
