package com.daltetro.heliumcore.util;

import android.content.pm.PackageManager;

public class ApplicationHelper {

    /**
     * True when a package of that name is installed on the device.
     */
    public static boolean isAppInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
