/*
 * Sends the daily-notification received and clicked events through one shared track method. Each
 * event goes to TrackingWrap with the days since install as a property. When Google Play services
 * report success, it also goes to Google Analytics as an event hit.
 */
package com.daltetro.heliumcore.tracking;

import android.content.Context;

import com.daltetro.heliumcore.BaseApplication;
import com.daltetro.heliumcore.util.ApplicationVersionHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.pixable.trackingwrap.Event;
import com.pixable.trackingwrap.TrackingWrap;

import java.util.Locale;

/**
 * Tracks the daily notifications alone: each one received and each one clicked, with the days
 * since the app was installed. Sent through TrackingWrap, and to Google Analytics only where Google
 * Play services are available, as GaTracker does.
 */
public class GaNotificationOnlyTracker {

    /**
     * Category of every Google Analytics hit sent here; the action is the event name and the label
     * is the formatted day count.
     */
    private static final String CATEGORY = "Push notification";

    public static void trackNotificationReceived(Context context) {
        track(context, Tracking.Events.PUSH_DAILY_NOTIFICATION, Tracking.Events.PUSH_NOTIFICATION_IMPRESSION_DAY);
    }

    public static void trackNotificationClicked(Context context) {
        track(context, Tracking.Events.PUSH_NOTIFICATION_CLICKED, Tracking.Events.PUSH_NOTIFICATION_CLICKED_DAY);
    }

    private static void track(Context context, String eventName, String dayEventFormat) {
        // Computed once so the TrackingWrap property and the Analytics label carry the same count;
        // an install 49 hours ago gives 2.
        long daysSinceInstalled = ApplicationVersionHelper.getDaysSinceInstalled(context);
        TrackingWrap.get().trackEvent(context, new Event.Builder()
                .name(eventName)
                .property(Tracking.Properties.PUSH_DAYS_SINCE_INSTALLED, String.valueOf(daysSinceInstalled))
                .build());

        // Without Google Play services only the TrackingWrap event above is sent.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            // The cast holds only when the application class extends BaseApplication; otherwise it
            // throws ClassCastException.
            BaseApplication application = (BaseApplication) context.getApplicationContext();
            String key = application.getGoogleAnalyticsConfig().getKey();
            // A new tracker for the configured key is requested on each call, and dayEventFormat
            // is formatted with Locale.US so the number is printed the same way on any device
            // locale.
            GoogleAnalytics.getInstance(context).newTracker(key).send(new HitBuilders.EventBuilder()
                    .setCategory(CATEGORY)
                    .setAction(eventName)
                    .setLabel(String.format(Locale.US, dayEventFormat, daysSinceInstalled))
                    .build());
        }
    }
}
