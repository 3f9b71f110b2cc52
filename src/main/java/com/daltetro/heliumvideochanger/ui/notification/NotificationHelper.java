/*
 * Builds and posts the app's two kinds of notification, a new-media prompt and a daily surprise
 * effect, and removes them again. Both public show methods resolve their strings and big image,
 * then build a SplashActivity intent that carries the notification type in an extra. They hand all
 * of this to launchNotification, which wraps the intent in a PendingIntent keyed by the type's
 * intentId and posts it under the type's id. Each type has a fixed id, so posting a type again
 * replaces its earlier notification, and dismissNotifications clears both by those same ids. The
 * daily variant also prefixes a random emoji to its title and can report delivery to tracking.
 */
package com.daltetro.heliumvideochanger.ui.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.daltetro.heliumcore.tracking.GaNotificationOnlyTracker;
import com.daltetro.heliumvideochanger.emotions.R;
import com.daltetro.heliumvideochanger.surprise.DailySurpriseEffectManager;
import com.daltetro.heliumvideochanger.ui.splash.SplashActivity;
import com.daltetro.heliumvideocore.model.VideoEffect;
import com.daltetro.heliumvideocore.model.VideoEffectGroup;
import com.vdurmont.emoji.EmojiParser;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * This is facade to control the user notifications of the app.
 */
public class NotificationHelper {

    /**
     * Key under which the tap intent carries the NotificationType; the enum travels as a
     * Serializable extra.
     */
    public static final String NOTIFICATION_TYPE_EXTRA = "notificationType";
    /**
     * Key for the 0 to 3 variant index of a new-media notification, so the opened screen can tell
     * which image and message were shown.
     */
    public static final String NOTIFICATION_TYPE_EXPERIMENT_ID = "notificationExperimentId";
    /**
     * Posts the new-media notification with one of four image and message pairs picked at random;
     * all four share the same title and buttons.
     */
    public static void showNotificationOnNewMedia(Context context) {

        String title = context.getString(R.string.notification_new_media_title);
        String contentDismiss = context.getString(R.string.notification_new_media_dismiss_button);
        String contentOpen = context.getString(R.string.notification_new_media_open_button);

        String contentText;
        int bigImageId;

        // Decide which notification to show
        int experimentId = new Random().nextInt(4);
        // nextInt(4) yields 0 to 3 with equal chance. Values 0, 1 and 2 pick variants 1 to 3, and
        // the final else takes 3 and picks variant 4, so both bigImageId and contentText are
        // always assigned before use.
        if (experimentId == 0) {
            bigImageId = R.drawable.push_newmedia_1;
            contentText = context.getString(R.string.notification_new_media_message_1);
        } else if (experimentId == 1) {
            bigImageId = R.drawable.push_newmedia_2;
            contentText = context.getString(R.string.notification_new_media_message_2);
        } else if (experimentId == 2) {
            bigImageId = R.drawable.push_newmedia_3;
            contentText = context.getString(R.string.notification_new_media_message_3);
        }else {
            bigImageId = R.drawable.push_newmedia_4;
            contentText = context.getString(R.string.notification_new_media_message_4);
        }

        Intent startAppIntent = new Intent(context, SplashActivity.class);
        startAppIntent.putExtra(NOTIFICATION_TYPE_EXTRA, NotificationType.NEW_MEDIA_CREATED);
        // The variant index rides along with the type, so an open can be tied to the variant that
        // was shown.
        startAppIntent.putExtra(NOTIFICATION_TYPE_EXPERIMENT_ID, experimentId);
        // NEW_TASK with CLEAR_TASK starts the splash screen in a fresh task and discards any
        // activities already in it.
        startAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The same title and text serve both the collapsed and the expanded views.
        launchNotification(
                context,
                NotificationType.NEW_MEDIA_CREATED,
                bigImageId,
                startAppIntent,
                title, //Small notification title
                contentText, //Small notification body
                title, //Big notification title
                contentText, //Big notification body
                contentDismiss,
                contentOpen);
    }

    /**
     * Posts the daily surprise notification for today's effect, and also reports delivery when
     * tracking is true. If no effect is computed for today, nothing is posted or tracked.
     */
    public static void showNotificationDailyEffect(Context context, boolean tracking) {

        VideoEffect videoEffect = DailySurpriseEffectManager.computeTodaysSurpriseVideoEffect(context);
        if (videoEffect != null) {
            Calendar c = Calendar.getInstance();
            c.setTimeZone(TimeZone.getDefault());
            // Full weekday name in the device locale, for example Friday, read in the default time
            // zone so it matches the user's local date.
            String todayName = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());

            String emoji = getEmojiForNotification(context);
            // The emoji either ends in a space or is empty, so the title reads as emoji, space,
            // formatted title, or just the formatted title when parsing failed.
            String title = emoji + String.format(context.getString(R.string.notification_daily_effect_title), todayName);
            String contentDismiss = context.getString(R.string.notification_daily_effect_dismiss_button);
            String contentOpen = context.getString(R.string.notification_daily_effect_open_button);

            // The message is filled with the effect's own localised title, looked up from its
            // resource id.
            String contentText = String.format(context.getString(R.string.notification_daily_effect_message), context.getResources().getString(videoEffect.getTitleResId()));

            Intent startAppIntent = new Intent(context, SplashActivity.class);
            startAppIntent.putExtra(NOTIFICATION_TYPE_EXTRA, NotificationType.DAILY_EFFECT);
            // These string-keyed extras name the effect group and effect the splash screen should
            // land on.
            startAppIntent.putExtra("extraLandingVideoEffectGroup", VideoEffectGroup.DAILY_SURPRISE);
            startAppIntent.putExtra("extraLandingVideoEffect", VideoEffect.SURPRISE);
            startAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // The effect's sample drawable becomes the big picture and large icon, unless it is
            // NO_SAMPLE.
            launchNotification(
                    context,
                    NotificationType.DAILY_EFFECT,
                    videoEffect.getSampleResId(),
                    startAppIntent,
                    title, //Small notification title
                    contentText, //Small notification body
                    title, //Big notification title
                    contentText, //Big notification body
                    contentDismiss,
                    contentOpen);
            // Tracking runs after the post is attempted; a failure inside notify is only logged,
            // so it does not prevent this call.
            if (tracking) {
                GaNotificationOnlyTracker.trackNotificationReceived(context);
            }
        }
    }

    /**
     * Posts a notification of the given type. The type's intentId is the PendingIntent request
     * code and its id is the notification id. A bigImageResId of VideoEffect.NO_SAMPLE skips the
     * big-picture style.
     */
    private static void launchNotification(Context context, NotificationType notificationType, int bigImageResId, Intent startAppIntent, String title, String smallText, String bigTitle, String bigText, String contentDismiss, String contentOpen) {

        // Cancel any previous pending intent for this notification type
        Intent dismissIntent = new Intent(context, SplashActivity.class);
        // This intent only has to match the tap intent for PendingIntent lookup, which compares
        // component and action but not extras or flags. With the same request code, it finds the
        // PendingIntent of any earlier notification of this type.
        dismissIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent piDismiss = PendingIntent.getActivity(context, notificationType.intentId, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancelling disables the tap target of an earlier notification of the same type, so the
        // next getActivity call creates a fresh PendingIntent carrying the new extras.
        piDismiss.cancel();

        // FLAG_UPDATE_CURRENT replaces the extras if a matching PendingIntent still exists.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationType.intentId, startAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Sound and lights use the system defaults; the launcher icon is the default large icon
        // and is replaced below when a big picture is shown.
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                        // Set required fields, including the small icon, the
                        // notification title, and text.
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setContentTitle(title)
                .setContentText(smallText)
                        // Automatically dismiss the notification when it is touched.
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        if(bigImageResId != VideoEffect.NO_SAMPLE) {
            // The decoded bitmap serves as both the large icon and the expanded picture.
            Bitmap resultImage = BitmapFactory.decodeResource(context.getResources(), bigImageResId);

            // Define the notification settings.
            NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
            notiStyle.setBigContentTitle(bigTitle);
            // The big text becomes the summary line shown under the picture.
            notiStyle.setSummaryText(bigText);
            notiStyle.bigPicture(resultImage);

            // Bind the notification and the settings.
            mNotifyBuilder.setLargeIcon(resultImage)
                    .setStyle(notiStyle);
        }

        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Pass the Notification object to the system.
        try{
            // The notification id is the type's id, so a new post of the same type replaces the
            // one already shown instead of stacking.
            mNM.notify(notificationType.id, mNotifyBuilder.build());
        }catch(Exception e) {
            // Errors from building or posting are logged and swallowed, so callers never see them.
            Timber.e(e, "Error while launching daily notification");
        }
    }


    /**
     * Removes both notification types by their ids; cancelling an id that has nothing showing has
     * no effect.
     */
    public static void dismissNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NotificationType.NEW_MEDIA_CREATED.getId());
        manager.cancel(NotificationType.DAILY_EFFECT.getId());
    }

    private static String getEmojiForNotification(Context context) {
        // Each array entry is passed through EmojiParser.parseToUnicode, which turns emoji aliases
        // into Unicode characters.
        String[] arrayOfEmoji = context.getResources().getStringArray(R.array.notification_daily_effect_emoji);
        String emoji;
        try {
            // An empty array makes nextInt(0) throw IllegalArgumentException, which lands in the
            // catch and yields an empty prefix.
            emoji = EmojiParser.parseToUnicode(arrayOfEmoji[new Random().nextInt(arrayOfEmoji.length)]);
            // The trailing space separates the emoji from the title text.
            emoji += " ";
        } catch (Exception e) {
            emoji = "";
            Timber.e(e, "Failed parse to unicode emoji");
        }
        return emoji;
    }

    /**
     * The notifications the app posts: id is the notification's id, intentId the request code of
     * its tap intent. A tap hands the type on to the app in NOTIFICATION_TYPE_EXTRA.
     */
    public enum NotificationType {
        /**
         * The distinct intentId values keep the two types' PendingIntents apart, since both target
         * the same activity with no action.
         */
        NEW_MEDIA_CREATED(1, 1001),
        DAILY_EFFECT(2, 1002);

        public final int id;
        public final int intentId;

        NotificationType(int id, int intentId) {
            this.id = id;
            this.intentId = intentId;
        }

        /**
         * Returns the same value as the public id field.
         */
        public int getId() {
            return id;
        }
    }
}
