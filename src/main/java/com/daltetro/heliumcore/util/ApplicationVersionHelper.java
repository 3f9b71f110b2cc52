/*
 * Reads the installed package's version name, version code and first install time from the
 * PackageManager, and keeps usage counters in preferences through SharedPreferencesHelper. When
 * the package info can't be read, callers get an empty name, code 0, or 0 days since install.
 */
package com.daltetro.heliumcore.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Version of the installed app and the usage counters kept for it: number of uses, the version
 * code the app was first installed with, the last version code and the last time it was opened.
 */
public class ApplicationVersionHelper {

    /**
     * Preference keys; renaming one makes its stored value read as 0 again.
     */
    private static final String NUM_USES = "Num uses";
    private static final String FIRST_VERSION_CODE = "First version code";
    private static final String CURRENT_VERSION_CODE = "Current version code";
    private static final String LAST_TIME_OPENED_APP = "Last time opened app";

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "Could not read the package info");
            // Callers treat null as no package info and choose their own defaults.
            return null;
        }
    }

    public static String getApplicationVersion(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null ? packageInfo.versionName : "";
    }

    public static int getApplicationVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    public static int getNumUses(Context context) {
        return SharedPreferencesHelper.getIntValue(context, NUM_USES);
    }

    public static void saveNewUse(Context context) {
        // The stored count starts from 0 when nothing is stored, so the first use stores 1.
        SharedPreferencesHelper.incrementIntValue(context, NUM_USES);
    }

    public static void saveFirstVersionCode(Context context) {
        // Overwrites the stored value with the running version code, or 0 when unreadable, so it
        // keeps the first version only if called on the first run alone.
        SharedPreferencesHelper.saveIntValue(context, FIRST_VERSION_CODE, getApplicationVersionCode(context));
    }

    public static int getFirstVersionCode(Context context) {
        return SharedPreferencesHelper.getIntValue(context, FIRST_VERSION_CODE);
    }

    public static void saveCurrentVersionCode(Context context) {
        SharedPreferencesHelper.saveIntValue(context, CURRENT_VERSION_CODE, getApplicationVersionCode(context));
    }

    public static void saveLastTimeOpenedApp(Context context) {
        SharedPreferencesHelper.saveLongValue(context, LAST_TIME_OPENED_APP, System.currentTimeMillis());
    }

    /**
     * Whole days since the package was first installed on this device.
     */
    public static long getDaysSinceInstalled(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // Falling back to the current time makes the result 0 days when the package info is
        // missing.
        long installTime = packageInfo != null ? packageInfo.firstInstallTime : System.currentTimeMillis();
        // toDays truncates, so 47 hours since install gives 1 and 23 hours gives 0.
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - installTime);
    }
}
