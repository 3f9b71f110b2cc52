/*
 * Drives the settings screen reached from the main screen: openSettings launches MainActivity,
 * taps its settings button and builds SettingsActivity from the intent it started. tap clicks an
 * entry at its position in the list adapter and returns what it starts; landOn follows entries
 * that go through the splash to whatever the splash starts. The tests check each entry's action,
 * the notification frequency choice and what later pushes post, the coupon refusals, and the
 * daily-effect push landing on the surprise group with both pushes cleared when the camera screen
 * resumes. Results are read from Robolectric shadows, TrackedEvents and the app's shared
 * preferences.
 */
package com.daltetro.heliumvideochanger;

import static com.daltetro.heliumvideochanger.ui.settings.SettingsFragment.*;
import static com.daltetro.testing.MainScreen.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.preference.*;
import android.widget.ListView;

import com.afollestad.materialdialogs.*;
import com.daltetro.heliumcore.util.ApplicationVersionHelper;
import com.daltetro.heliumvideochanger.emotions.R;
import com.daltetro.heliumvideochanger.surprise.DailySurpriseEffectManager;
import com.daltetro.heliumvideochanger.ui.notification.NotificationHelper;
import com.daltetro.heliumvideochanger.ui.settings.SettingsActivity;
import com.daltetro.heliumvideochanger.ui.splash.SplashActivity;
import com.daltetro.heliumvideocore.model.*;
import com.daltetro.server.PushServer;
import com.daltetro.testing.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivitySettingsTest {

    /**
     * landOn reads what the splash starts from this application's shadow, not from the settings
     * activity's.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SettingsActivity settings;

    private void openSettings() {
        MainActivity main = MainScreen.launch();
        MainScreen.tap(main, "go_to_settings_button");
        // Settings is built from the exact intent the main screen started, so its extras reach it.
        settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private Preference entry(String key) {
        // Entries are looked up through the preference fragment held in settings_container.
        return ((PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container)).findPreference(key);
    }

    /** Taps the entry in the settings list; returns the activity it starts, if any. */
    private Intent tap(String key) {
        ListView list = settings.findViewById(android.R.id.list);
        // Steps through the adapter until an item is the entry itself, compared by reference, so
        // the key must be one of the listed entries.
        int position = 0;
        while (list.getAdapter().getItem(position) != entry(key)) position++;
        // Clicking by position goes through the list's item click handling, as a real tap does.
        list.performItemClick(null, position, position);
        idle();
        return shadowOf(settings).getNextStartedActivity();
    }

    /** Taps the entry, runs the splash it starts; returns what that starts last. */
    private Intent landOn(String key) {
        Intent splash = tap(key);
        // These entries must open the splash first, or the test fails here.
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String mailTo(Intent chooser) {
        // The chooser wraps a mail intent; the scheme-specific part of its data is the recipient.
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData().getSchemeSpecificPart();
    }

    @Test
    public void settingsOpenFromTheMainScreenAndEachEntryWorks() {
        openSettings();
        // Up navigation is shown and leads back to MainActivity.
        assertTrue((settings.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(MainActivity.class.getName(), settings.getSupportParentActivityIntent().getComponent().getClassName());
        // Version name, then version code in brackets: 1.0 and 1 here.
        assertEquals("1.0 (1)", entry(VERSION_PREFS).getSummary());
        // The nine rows are the nine entries this class uses, from version through coupons.
        assertEquals(9, ((ListView) settings.findViewById(android.R.id.list)).getCount()); // no internal categories

        assertTrue(landOn(SHOP_PREFS).getComponent().getClassName().endsWith(".InAppProductListActivity"));
        // the camera screen the shop lands through is the same use of the app
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The main screen built from the shop's intent keeps the use count at one.
        assertEquals(1, ApplicationVersionHelper.getNumUses(app));
        assertTrue(landOn(COMMUNITY_PREFS).getDataString().startsWith("https://www.youtube.com/playlist"));

        // Row 1 of the frequency list is once a week; the choice is saved under
        // NOTIFICATIONS_PREFS, shown as the summary and tracked.
        chooseNotifications(1);
        assertEquals("weekly", app.getSharedPreferences("Helium", 0).getString(NOTIFICATIONS_PREFS, null));
        assertEquals("Daily effect reminder: Once a week", entry(NOTIFICATIONS_PREFS).getSummary());
        assertTrue(TrackedEvents.named("Push notification changed frequency").get(0).contains("frequency=weekly"));

        // Share opens a chooser; the text of its wrapped intent carries the store link.
        Intent share = tap(SHARE_APP_PREFS).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.daltetro."));
        tap(RATE_APP_PREFS);
        // Rate opens its dialog at once.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("support@daltetro.com", mailTo(tap(CONTACT_US_PREFS)));
        // About shows a dialog whose negative button also mails support.
        tap(ABOUT_US_PREFS);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("support@daltetro.com", mailTo(shadowOf(settings).getNextStartedActivity()));
    }

    private String redeem(String code) {
        // Coupons goes through the splash, but the splash starts nothing further, so landOn
        // returns null and a code dialog is shown instead.
        assertNull(landOn(COUPONS_PREFS));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(code);
        // Submitting any code starts the main screen and leaves the outcome in a toast.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        return ShadowToast.getTextOfLatestToast();
    }

    private void chooseNotifications(int frequency) {
        tap(NOTIFICATIONS_PREFS);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, frequency, frequency);
        idle();
    }

    /** The push service delivers a message of the type; returns how many notifications are posted. */
    private int push(String type) {
        // Idling lets the delivered push be handled on the main looper.
        PushServer.send(app, type);
        idle();
        // Counts the notifications currently posted, not the pushes sent.
        return shadowOf(app.getSystemService(NotificationManager.class)).size();
    }

    @Test
    public void aPushPostsAfterOnceAWeekAndNothingAfterNever() {
        openSettings();
        chooseNotifications(1);
        assertEquals(1, push("NEW_MEDIA_CREATED"));
        chooseNotifications(2);
        // After choosing never, the daily push posts nothing, so the count stays at the one from
        // before.
        assertEquals(1, push("DAILY_EFFECT"));
    }

    @Test
    public void theCouponEntryRefusesAnEmptyCodeWithAMessageAndAnyOtherCode() {
        openSettings();
        assertEquals("Type the code of your coupon", redeem(" "));
        assertEquals("This coupon is not valid", redeem("FREE-ALL"));
        assertEquals("[Redeem coupon {Coupon code=FREE-ALL}]", TrackedEvents.named("Redeem coupon").toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDailyEffectPushLandsOnTheSurpriseAndTheCameraComingBackDismissesBothPushes() {
        ShadowNotificationManager posted = shadowOf(app.getSystemService(NotificationManager.class));
        push("DAILY_EFFECT");
        assertEquals(1, TrackedEvents.named("Push daily notification impression").size());
        Notification daily = posted.getNotification(NotificationHelper.NotificationType.DAILY_EFFECT.id);
        // The expected effect is computed for the same app, so the text and the sample picture are
        // compared against today's effect.
        VideoEffect today = DailySurpriseEffectManager.computeTodaysSurpriseVideoEffect(app);
        assertTrue(daily.extras.getString(Notification.EXTRA_TEXT).contains(app.getString(today.getTitleResId())));
        assertTrue(daily.extras.getString(Notification.EXTRA_TITLE).codePointAt(0) > 0x2000); // an emoji
        // Native graphics mode lets sameAs compare the decoded sample picture pixel by pixel.
        assertTrue(daily.extras.<Bitmap>getParcelable(Notification.EXTRA_PICTURE)
                .sameAs(BitmapFactory.decodeResource(app.getResources(), today.getSampleResId())));

        // The notification's saved intent launches the main screen, as a tap on it would.
        Intent tapped = shadowOf(daily.contentIntent).getSavedIntent();
        ActivityController<MainActivity> main = MainScreen.launch(tapped);
        // Landing selects the daily surprise group and tracks one click.
        assertEquals(VideoEffectGroup.DAILY_SURPRISE, main.get().getCurrentVideoEffectGroup());
        assertEquals(1, TrackedEvents.named("Push notification clicked").size());

        push("NEW_MEDIA_CREATED");
        Notification newMedia = posted.getNotification(NotificationHelper.NotificationType.NEW_MEDIA_CREATED.id);
        assertEquals(NotificationHelper.NotificationType.NEW_MEDIA_CREATED, shadowOf(newMedia.contentIntent)
                .getSavedIntent().getSerializableExtra(NotificationHelper.NOTIFICATION_TYPE_EXTRA));
        String text = newMedia.extras.getString(Notification.EXTRA_TEXT);
        int variant = 1; // one of the four texts, else getString(0) fails
        // The loop walks the numbered message resources from 1 up until one matches the posted
        // text.
        while (!text.equals(app.getString(app.getResources().getIdentifier("notification_new_media_message_" + variant,
                "string", app.getPackageName())))) variant++;
        // Pausing and resuming the camera screen removes every posted notification, both pushes
        // included.
        main.pause().resume();
        assertEquals(0, posted.size());
    }
}
