/*
 * Builds a one-line device description from manufacturer, model and OS release, for example "Maker
 * Z9 [9]".
 */
package com.daltetro.heliumcore.util;

import android.os.Build;

public class DeviceInfoHelper {

    public static String getDeviceInfo() {
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        final String versionRelease = Build.VERSION.RELEASE;

        // Skip the manufacturer when the model name already starts with it
        String deviceInfo;
        // The check is case-sensitive. With manufacturer "maker" and model "Z9" the result is
        // "Maker Z9 [9]". With model "maker Z9" the model alone is kept and capitalized.
        if (model.startsWith(manufacturer)) {
            deviceInfo = capitalize(model);
        } else {
            deviceInfo = capitalize(manufacturer) + " " + model;
        }
        deviceInfo += " [" + versionRelease + "]";
        return deviceInfo;
    }

    /**
     * Uppercases only the first character and leaves an already-uppercase string unchanged. It
     * returns an empty string for null or empty input.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

}
