/*
 * Robolectric tests of what MainActivity does with a finished recording or picture: playing it,
 * sending it through each share button, returning it to an app that asked for a capture, and
 * asking for a rating or an app invite after enough uses. Each test launches the screen through
 * MainScreen and drives it by tapping views found by their resource names. It reads the outcome
 * from the next started intent, the latest dialog or toast, and the events TrackedEvents has
 * recorded. The private share helper turns each button tap into one string of destination and
 * channel, so a whole row of buttons is checked in a single assertion.
 */
package com.daltetro.heliumvideochanger;

import static com.daltetro.testing.MainScreen.record;
import static com.daltetro.testing.MainScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daltetro.heliumcore.util.SharedPreferencesHelper;
import com.daltetro.heliumvideochanger.emotions.R;
import com.daltetro.heliumvideochanger.ui.videoplayer.VideoPlayerActivity;
import com.daltetro.testing.MainScreen;
import com.daltetro.testing.TrackedEvents;
import com.daltetro.youtubelibrary.YoutubeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityShareTest {

    @Test
    public void playOpensThePlayerAndFivePlaysAskOnceForARating() {
        MainActivity activity = MainScreen.launch();
        record(activity);
        // The recorded file is read from the activity's private field so the expected player
        // intent, and later the missing-file case, can be built from it.
        File video = ReflectionHelpers.getField(activity, "mLastRecordedVideo");
        tap(activity, "play_video_button");
        Intent player = shadowOf(activity).getNextStartedActivity();
        // Intent does not override equals, so the expected and started intents are compared as
        // their URI strings.
        assertEquals(VideoPlayerActivity.createIntent(activity, video, true).toUri(0), player.toUri(0));
        // The player reports its play count in its result, and this test expects a count of five
        // to bring up the rating prompt.
        Intent fivePlays = new Intent().putExtra(VideoPlayerActivity.EXTRA_NUM_VIDEO_PLAYS, 5);
        // Returning from the player happens twice, so the result delivery and the idle that
        // follows are wrapped in one runnable.
        Runnable back = () -> {
            shadowOf(activity).receiveResult(player, Activity.RESULT_OK, fivePlays);
            MainScreen.idle();
        };
        back.run();
        // any rating (RateMeHelperTest) is remembered
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreen.idle();
        // A second return with five plays must not ask again once an answer was given, so no
        // fragment tagged dialog is found.
        back.run();
        assertNull(activity.getFragmentManager().findFragmentByTag("dialog"));

        // Deleting the file sends the next play tap down the not-found path, which shows a toast
        // instead of starting the player.
        video.delete();
        tap(activity, "play_video_button");
        assertEquals(activity.getString(R.string.toast_video_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachShareButtonStartsItsChannelWithTheMedia() {
        MainActivity activity = MainScreen.launch();
        record(activity);
        // With none of the share apps installed yet, the WhatsApp button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.share_video_in_whatsapp_button).getVisibility());
        List.of("com.whatsapp", "com.instagram.android", "com.facebook.orca")
                .forEach(shadowOf(activity.getPackageManager())::addPackage);
        // Messenger takes shares of this platform version
        ShadowContentResolver.registerProviderInternal("com.facebook.orca.provider.MessengerPlatformProvider", new FileProvider() {
            public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
                MatrixCursor versions = new MatrixCursor(columns);
                versions.addRow(new Object[]{20150314});
                return versions;
            }
        });
        // Facebook and YouTube fail here without a sign-in, so their entries are the toast text
        // followed by the channel taken from the last tracked event.
        String facebook = "Could not share on Facebook: not signed in to Facebook Facebook";
        String messenger = "com.facebook.orca Facebook Messenger";
        // Both Messenger buttons resolve to the same package and channel, and the Others button
        // goes through a chooser, which share reports as chooser.
        assertEquals(List.of(facebook, YoutubeManager.MESSAGE_NOT_SIGNED_IN + " YouTube", "com.instagram.android Instagram",
                "com.whatsapp WhatsApp", messenger, messenger, "chooser Others"), share(activity, "mLastRecordedVideo", "video_in_",
                "facebook", "youtube", "instagram", "whatsapp", "native_facebook_messenger", "facebook_messenger", "other"));

        // Back leaves the video overlay, and one fed frame lets the picture button capture; only
        // the Facebook and Others picture buttons are then checked.
        activity.onBackPressed();
        MainScreen.feedFrames(activity, 1);
        tap(activity, "camera_pic_button");
        assertEquals(List.of(facebook, "chooser Others"), share(activity, "mLastTakenPhoto", "picture_in_", "facebook", "other"));
    }

    // where each button's share went (or the toast), and its channel
    private static List<String> share(MainActivity activity, String media, String prefix, String... buttons) {
        List<String> shares = new ArrayList<>();
        for (String button : buttons) {
            // Button ids are built as share_ + prefix + channel + _button, for example
            // share_video_in_whatsapp_button.
            tap(activity, "share_" + prefix + button + "_button");
            // YouTube first shows a MaterialDialog whose positive button must be clicked before
            // the share is attempted.
            if (button.equals("youtube")) {
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            }
            Intent share = shadowOf(activity).getNextStartedActivity();
            // No started intent means the share failed and showed a toast, an intent without a
            // package is the chooser, and otherwise the target app's package is the destination.
            String to = share == null ? ShadowToast.getTextOfLatestToast() : share.getPackage() == null ? "chooser" : share.getPackage();
            if (share != null) {
                // A chooser wraps the real share intent in EXTRA_INTENT, so the stream check runs
                // on the inner intent.
                share = to.equals("chooser") ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
                // The stream must be the file URI of the field the caller names, so video and
                // picture shares are each checked against their own file.
                assertEquals(Uri.fromFile(ReflectionHelpers.getField(activity, media)), share.getParcelableExtra(Intent.EXTRA_STREAM));
            }
            List<String> events = TrackedEvents.all();
            // The greedy regex keeps only the value after the last equals sign of the latest
            // event, so an event ending in {Key=WhatsApp} yields " WhatsApp", which is appended
            // after the destination.
            shares.add(to + events.get(events.size() - 1).replaceAll(".*=(.*)}", " $1"));
        }
        return shares;
    }

    @Test
    public void aCaptureIntentOrMessengerGetsTheRecordedVideoBack() {
        MainScreen.prepareDevice();
        Bundle appLink = new Bundle();
        appLink.putBundle("extras", new Bundle());
        // The Messenger caller is a PICK intent carrying app-link data with an empty extras bundle
        // and the Messenger platform thread category.
        Intent messenger = new Intent(Intent.ACTION_PICK).putExtra("al_applink_data", appLink)
                .addCategory("com.facebook.orca.category.PLATFORM_THREAD_20150314");
        for (Intent caller : new Intent[]{new Intent(MediaStore.ACTION_VIDEO_CAPTURE), messenger}) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, caller).setup().get();
            // Resolving the caller through the package manager checks that the manifest routes
            // both kinds of intent to MainActivity.
            assertEquals(MainActivity.class.getName(), activity.getPackageManager().resolveActivity(caller, 0).activityInfo.name);
            record(activity);
            // Only when launched by such a caller is the attach button shown, and tapping it
            // finishes the activity with the recording as its result.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.picker_attach_button).getVisibility());
            tap(activity, "picker_attach_button");

            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            Intent result = shadowOf(activity).getResultIntent();
            assertEquals(Uri.fromFile(ReflectionHelpers.getField(activity, "mLastRecordedVideo")), result.getData());
            // Only the Messenger reply sets the video/mp4 type; the capture reply carries the data
            // URI alone.
            assertEquals(caller == messenger ? "video/mp4" : null, result.getType());
        }
    }

    @Test
    public void theFifthVideoAndTheFifthPictureEachInviteToShareTheAppInEitherOrder() {
        MainActivity activity = MainScreen.launch();
        fiveVideos(activity);
        // Declining the invite after five videos opens the in-app screen for all features.
        invite(activity, DialogAction.NEGATIVE);
        assertTrue(TrackedEvents.named("Open InApp screen").get(0).contains("Feature=feature.all"));
        fivePictures(activity);
        // Accepting the invite after five pictures stores the free-unlock flag.
        invite(activity, DialogAction.POSITIVE);
        assertTrue(SharedPreferencesHelper.getBooleanValue(activity, "unlock_free_user_shared_app"));

        // Clearing the preferences resets the counters, so on a fresh launch the pictures reach
        // five first and both invites still appear.
        activity.getSharedPreferences(SharedPreferencesHelper.PREFERENCES_NAME, 0).edit().clear().commit(); // a new install
        activity = MainScreen.launch();
        fivePictures(activity);
        invite(activity, DialogAction.NEGATIVE);
        fiveVideos(activity);
        invite(activity, DialogAction.NEGATIVE);
    }

    private static void fiveVideos(MainActivity activity) {
        for (int i = 0; i < 5; i++) {
            record(activity);
            // Back after each recording returns to the camera so the next record starts again from
            // there.
            activity.onBackPressed();
        }
    }

    private static void fivePictures(MainActivity activity) {
        for (int i = 0; i < 5; i++) {
            // A frame is fed before each picture so the capture has an image to take.
            MainScreen.feedFrames(activity, 1);
            tap(activity, "camera_pic_button");
            activity.onBackPressed();
        }
    }

    private static void invite(MainActivity activity, DialogAction action) {
        MaterialDialog invite = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The latest dialog must be the showing invite before the given action answers it.
        assertTrue(invite.isShowing());
        invite.getActionButton(action).performClick();
    }
}
