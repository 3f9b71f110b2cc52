/*
 * Sends Google Analytics screen hits when Google Play services is available and, once per
 * instance, records app usage counters through ApplicationVersionHelper. The tracker is created
 * lazily on the first onCreate that finds Play services and is reused afterwards.
 */
package com.daltetro.heliumcore.tracking;

import android.app.Activity;

import com.daltetro.heliumcore.BaseApplication;
import com.daltetro.heliumcore.util.ApplicationVersionHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import timber.log.Timber;

class GaTracker {

    private Tracker gaTracker;
    private boolean appUsageIsTracked = false;

    void onCreate(Activity activity, String screenName) {
        // When Play services is unavailable nothing is sent and the tracker stays null.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
            if (gaTracker == null) {
                BaseApplication application = (BaseApplication) activity.getApplication();
                String key = application.getGoogleAnalyticsConfig().getKey();
                gaTracker = GoogleAnalytics.getInstance(activity).newTracker(key);
                gaTracker.setSessionTimeout(600L);
                // Session timeout is 600 seconds; automatic activity tracking is off because
                // screen hits are sent manually below.
                gaTracker.enableAutoActivityTracking(false);
            }

            gaTracker.setScreenName(screenName);
            gaTracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    void onStart(Activity activity, boolean trackAppUsage) {
        // Usage is recorded at most once per GaTracker instance, even if onStart runs again.
        if (!appUsageIsTracked && trackAppUsage) {
            trackAppUsage(activity);
            appUsageIsTracked = true;
        }
    }

    private void trackAppUsage(Activity activity) {
        int appUses = ApplicationVersionHelper.getNumUses(activity);
        if (appUses == 0) { // No uses recorded yet: treated as a new install
            Timber.i("New install. Setting the usage count to 0");
            ApplicationVersionHelper.saveFirstVersionCode(activity);
        } else {
            // Logs the number this launch becomes, e.g. 3 recorded uses log #4.
            Timber.v("Usage number #" + (appUses + 1));
        }
        ApplicationVersionHelper.saveNewUse(activity);
        ApplicationVersionHelper.saveCurrentVersionCode(activity);
        ApplicationVersionHelper.saveLastTimeOpenedApp(activity);
    }
}
