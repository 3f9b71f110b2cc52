package com.daltetro.heliumcore;

import android.content.Context;

import com.daltetro.heliumcore.util.ApplicationHelper;
import com.daltetro.heliumcore.util.SharedPreferencesHelper;

/**
 * The "app of the day" promotion: users who got the app through the promotion's app may have its
 * features unlocked, once. Whether to unlock at all is the application's choice.
 */
public class AppturboUnlockTools {

    /**
     * Package of the promotion's app, through which the app is given away for a day.
     */
    private static final String APP_OF_THE_DAY_PACKAGE = "com.appturbo.appturbo";
    private static final String UNLOCK_APPLIED_KEY = "appturbo_unlock_applied";

    /**
     * True only when the promotion's app is installed on this device.
     */
    public static boolean isAppturboUnlockable(Context context) {
        return ApplicationHelper.isAppInstalled(context.getPackageManager(), APP_OF_THE_DAY_PACKAGE);
    }

    public static boolean isUnlockApplied(Context context) {
        return SharedPreferencesHelper.getBooleanValue(context, UNLOCK_APPLIED_KEY);
    }

    public static void unlockHasBeenApplied(Context context) {
        SharedPreferencesHelper.saveBooleanValue(context, UNLOCK_APPLIED_KEY, true);
    }
}
