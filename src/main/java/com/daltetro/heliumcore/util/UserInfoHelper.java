package com.daltetro.heliumcore.util;

import android.content.pm.PackageManager;

/**
 * What the app knows about the user's device, for tracking.
 */
public class UserInfoHelper {

    public static boolean isAppInstalled(PackageManager packageManager, String packageName) {
        return ApplicationHelper.isAppInstalled(packageManager, packageName);
    }
}
