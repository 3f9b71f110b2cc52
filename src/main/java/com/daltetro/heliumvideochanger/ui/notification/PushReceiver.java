/*
 * Posts a daily-effect or new-media notification for each push broadcast, unless the stored
 * notification setting is "never".
 */
package com.daltetro.heliumvideochanger.ui.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltetro.heliumcore.util.SharedPreferencesHelper;
import com.daltetro.heliumvideochanger.ui.notification.NotificationHelper.NotificationType;
import com.daltetro.heliumvideochanger.ui.settings.SettingsFragment;

/**
 * Receives the app's push messages, each naming a NotificationType under
 * NotificationHelper.NOTIFICATION_TYPE_EXTRA, and posts that notification unless the user chose
 * "never" in Settings.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing setting reads as "daily", so notifications stay on until the user picks
        // "never".
        if ("never".equals(context.getSharedPreferences(SharedPreferencesHelper.PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString(SettingsFragment.NOTIFICATIONS_PREFS, "daily"))) {
            return;
        }
        // valueOf needs the extra to hold an exact NotificationType name and throws for a null or
        // unknown one. Every type other than DAILY_EFFECT gets the new-media notification.
        if (NotificationType.valueOf(intent.getStringExtra(NotificationHelper.NOTIFICATION_TYPE_EXTRA)) == NotificationType.DAILY_EFFECT) {
            NotificationHelper.showNotificationDailyEffect(context, true);
        } else {
            NotificationHelper.showNotificationOnNewMedia(context);
        }
    }
}
