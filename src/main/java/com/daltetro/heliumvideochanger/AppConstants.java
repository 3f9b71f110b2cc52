package com.daltetro.heliumvideochanger;

import android.content.Context;

/**
 * Constants of the app that depend on how it is installed.
 */
public class AppConstants {

    private static final String GOOGLE_STORE_LINK = "https://play.google.com/store/apps/details?id=";

    /**
     * The app's page in the Play Store, from its package name.
     */
    public static String getGoogleStoreLink(Context context) {
        return GOOGLE_STORE_LINK + context.getPackageName();
    }
}
