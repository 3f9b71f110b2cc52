/*
 * Replacement for the maker's rate-me library (com.daltetro.rateme, not served by any registry),
 * written from its callers: remembers, in its own preferences, that the user rated the app in
 * DialogRateMe.
 */
package com.daltetro.rateme;

import android.content.Context;
import android.content.SharedPreferences;

public class RateMeDialogTimer {

    private static final String PREFERENCES_NAME = "rate_me";
    private static final String KEY_RATED = "rated";

    /**
     * @return whether the user has given a rating in DialogRateMe
     */
    public static boolean wasRated(Context context) {
        return getPreferences(context).getBoolean(KEY_RATED, false);
    }

    static void setRated(Context context) {
        getPreferences(context).edit().putBoolean(KEY_RATED, true).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
