/*
 * Robolectric tests of MainActivity's camera screen: which effect group and effect a launch lands
 * on, the storage error dialog, picking locked effects, turning a recording or picture into its
 * overlay, the camera buttons, and which settings reach the recorded file. Recordings are checked
 * through the first line of the file the engine writes, whose space-separated key=value words name
 * the effect, the voice and the watermark. tearDown sets the INAPP experiment back to
 * HIDE_PADLOCKS after each test, and one test sets it to null so padlocks show. The landing helper
 * builds an intent that carries a group extra and an effect extra, and visibility reads a view's
 * visibility by its id.
 */
package com.daltetro.heliumvideochanger;

import static com.daltetro.testing.MainScreen.feedFrames;
import static com.daltetro.testing.MainScreen.idle;
import static com.daltetro.testing.MainScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daltetro.heliumcore.inapp.InAppManager;
import com.daltetro.heliumcore.model.VoiceEffect;
import com.daltetro.heliumcore.util.SharedPreferencesHelper;
import com.daltetro.heliumvideochanger.ab.Experiment;
import com.daltetro.heliumvideochanger.ab.Variation;
import com.daltetro.heliumvideochanger.emotions.R;
import com.daltetro.heliumvideochanger.ui.inapp.InAppProductListActivity;
import com.daltetro.heliumvideochanger.ui.notification.NotificationHelper;
import com.daltetro.heliumvideochanger.ui.settings.SettingsActivity;
import com.daltetro.heliumvideochanger.ui.widget.FloatingRecordButton;
import com.daltetro.heliumvideocore.Constants.InApp;
import com.daltetro.heliumvideocore.model.VideoEffect;
import com.daltetro.heliumvideocore.model.VideoEffectGroup;
import com.daltetro.testing.MainScreen;
import com.daltetro.testing.TrackedEvents;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        // Restoring the padlock-hiding variation keeps a test that cleared it from changing the
        // lock behaviour of the next test.
        Experiment.INAPP.setWinVariation(Variation.HIDE_PADLOCKS);
    }

    private static Intent landing(VideoEffectGroup group, VideoEffect effect) {
        return new Intent().putExtra(MainActivity.EXTRA_LANDING_VIDEO_EFFECT_GROUP, group)
                .putExtra(MainActivity.EXTRA_LANDING_VIDEO_EFFECT, effect);
    }

    private static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void theLaunchLandsOnTheDefaultOrOnTheLandingEffectItHolds() {
        MainActivity activity = MainScreen.launch();
        assertEquals(15, ((ListView) activity.findViewById(R.id.effects_list)).getAdapter().getCount());
        // A plain launch lands on NOOPERATION, and its launch event names the launcher as its
        // source.
        assertEquals(VideoEffect.NOOPERATION, activity.getCurrentVideoEffect());
        assertTrue(TrackedEvents.named("Launch app").get(0).contains("Comes from=Launcher"));

        activity = MainScreen.launch(landing(VideoEffectGroup.HAPPY, VideoEffect.CUSTOMFIXEDWARP_HAPPY)).get();
        assertEquals(VideoEffectGroup.HAPPY, activity.getCurrentVideoEffectGroup());
        assertEquals(VideoEffect.CUSTOMFIXEDWARP_HAPPY, activity.getCurrentVideoEffect());

        // An effect the HAPPY group rejects makes the landing fall back to the NOOPERATION group,
        // and the error is logged.
        activity = MainScreen.launch(landing(VideoEffectGroup.HAPPY, VideoEffect.LENS_BIG)).get();
        assertEquals(VideoEffectGroup.NOOPERATION, activity.getCurrentVideoEffectGroup());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Error retrieving landing effect")));

        // Neither a null extra nor a plain string is a NotificationType, so both launches track
        // Push id=null, and the count of such events is 2.
        for (Serializable pushed : new Serializable[]{null, "DAILY_EFFECT"}) { // no NotificationType
            MainScreen.launch(new Intent().putExtra(NotificationHelper.NOTIFICATION_TYPE_EXTRA, pushed));
        }
        assertEquals(2, TrackedEvents.named("Launch app").stream().filter(e -> e.contains("Push id=null")).count());
    }

    @Test
    public void unreadableStorageShowsTheSdCardDialog() {
        MainScreen.prepareDevice();
        // Removed external storage makes the start show the sd-card error as a MaterialDialog; any
        // shown dialog with that text passes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        MainActivity activity = MainScreen.start(new Intent()).get();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof MaterialDialog
                && activity.getString(R.string.error_dialog_sdcardnoreadable_text)
                .equals(((MaterialDialog) dialog).getContentView().getText().toString())));
    }

    @Test
    public void tappingALockedGroupSelectsItsEffectAndLocksTheCaptureButton() {
        MainActivity activity = MainScreen.launch();
        ListView groups = activity.findViewById(R.id.effects_list);
        // Row 2 is the HAPPY group; clicking it selects that group's first effect and tracks one
        // premium pick.
        groups.getChildAt(2).performClick();
        idle();

        assertEquals(VideoEffectGroup.HAPPY, activity.getCurrentVideoEffectGroup());
        assertEquals(VideoEffect.CUSTOMFIXEDWARP_HAPPY, activity.getCurrentVideoEffect());
        assertTrue(groups.getChildAt(2).isActivated());
        ListView effects = activity.findViewById(R.id.options_list);
        assertEquals(VideoEffect.CUSTOMFIXEDWARP_HAPPY, effects.getAdapter().getItem(0));
        assertEquals(1, TrackedEvents.named("Pick premium video effect").size());
        // padlocks are hidden (INAPP experiment), so the capture button carries the lock
        assertTrue(((FloatingRecordButton) activity.findViewById(R.id.camera_video_button)).isLockMode());

        // The more-info view in the first effect row opens the in-app list for the warp feature.
        effects.getChildAt(0).findViewById(R.id.item_video_effect_more_info).performClick();
        Intent inApp = shadowOf(activity).getNextStartedActivity();
        assertEquals(InAppProductListActivity.class.getName(), inApp.getComponent().getClassName());
        assertTrue(TrackedEvents.named("Open InApp screen").get(0).contains("Feature=feature.warp"));

        // Clicking the effect row itself tracks one premium subeffect pick.
        effects.getChildAt(0).performClick();
        assertEquals(1, TrackedEvents.named("Pick premium video subeffect").size());
    }

    @Test
    public void withPadlocksShownALockedEffectShowsTheUnlockOverlay() {
        Experiment.INAPP.setWinVariation(null);
        MainActivity activity = MainScreen.launch(landing(VideoEffectGroup.SAD, VideoEffect.CUSTOMFIXEDWARP_SAD)).get();
        // With padlocks shown, a locked landing effect shows the unlock overlay and hides the
        // capture button.
        assertEquals(View.VISIBLE, visibility(activity, R.id.unlock_effect_container));
        assertEquals(View.GONE, visibility(activity, R.id.camera_video_button));
    }

    @Test
    public void aRecordingIsProcessedIntoTheShareOverlayWithItsThumbnail() {
        MainActivity activity = MainScreen.launch();
        List<Runnable> background = new ArrayList<>();
        // AsyncTasks are queued instead of run, so each processing stage is stepped by runNext and
        // the screen is checked in between.
        ShadowPausedAsyncTask.overrideExecutor(background::add);

        tap(activity, "camera_video_button");
        // Three frames are fed while recording, and the counter still reads 00:00.
        feedFrames(activity, 3);
        assertEquals(View.VISIBLE, visibility(activity, R.id.recording_indicator_container));
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.recording_indicator_counter)).getText().toString());
        tap(activity, "camera_video_button");
        // After the first queued task runs, the processing text reads encoding.
        runNext(background);
        assertEquals(activity.getString(R.string.processing_state_encoding),
                ((TextView) activity.findViewById(R.id.text_processing_video)).getText().toString());

        File video = ReflectionHelpers.getField(activity, "mLastRecordedVideo");
        // A 32x24 frame is registered for the video path before the next task runs, so its width
        // of 32 is what the thumbnail must show.
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 0, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        runNext(background);
        assertEquals(View.VISIBLE, visibility(activity, R.id.video_recorded_container));
        ImageView thumbnail = activity.findViewById(R.id.bg_video_taken);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        assertEquals(32, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());

        // Back closes the share overlay and returns the record button to idle.
        activity.onBackPressed();
        assertEquals(View.GONE, visibility(activity, R.id.video_recorded_container));
        assertTrue(((FloatingRecordButton) activity.findViewById(R.id.camera_video_button)).isIdle());
    }

    private static void runNext(List<Runnable> background) {
        // Tasks run in the order they were queued, and idle runs the main-thread work left after
        // each one.
        background.remove(0).run();
        idle();
    }

    @Test
    public void aRecordingTooShortToastsAndGoesBackToTheCamera() {
        MainActivity activity = MainScreen.launch();
        // Stopping right after starting, with no frames fed, gives a recording too short to keep.
        tap(activity, "camera_video_button");
        tap(activity, "camera_video_button");
        assertEquals(activity.getString(R.string.toast_processing_video_too_small_error), ShadowToast.getTextOfLatestToast());
        assertTrue(((FloatingRecordButton) activity.findViewById(R.id.camera_video_button)).isIdle());
    }

    @Test
    public void aPictureShowsThePictureOverlayWithThePicture() {
        MainActivity activity = MainScreen.launch();
        feedFrames(activity, 1);
        tap(activity, "camera_pic_button");
        assertEquals(View.VISIBLE, visibility(activity, R.id.picture_taken_container));
        assertEquals(View.VISIBLE, visibility(activity, R.id.bg_picture_taken));
    }

    @Test
    public void theCameraButtonsSwitchVoiceAndOpenGalleryInfoAndSettings() {
        MainActivity activity = MainScreen.launch();
        int camera = ShadowCamera.getLastOpenedCameraId();
        tap(activity, "switch_camera_button");
        // The switch is expected to open the other of camera ids 0 and 1, for example 0 becomes 1.
        assertEquals(1 - camera, ShadowCamera.getLastOpenedCameraId());
        assertEquals(1, TrackedEvents.named("Switch camera").size());

        tap(activity, "change_voice_toggle");
        assertEquals(VoiceEffect.HELIUM, ReflectionHelpers.getField(activity, "mVoiceEffect"));
        assertTrue(TrackedEvents.named("Pick voice effect").get(0).contains("Voice effect=HELIUM"));

        tap(activity, "go_to_gallery_button_container");
        // Gallery opens the external video media URI, info opens a chooser and settings opens
        // SettingsActivity.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, shadowOf(activity).getNextStartedActivity().getData());
        tap(activity, "go_to_info_button");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        tap(activity, "go_to_settings_button");
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Records a video, goes back to the camera and returns the first line the engine wrote. */
    private static String recordedHeader(MainActivity activity) throws IOException {
        MainScreen.record(activity);
        File video = ReflectionHelpers.getField(activity, "mLastRecordedVideo");
        activity.onBackPressed();
        // The file is decoded as ISO-8859-1 so every byte maps to a character, and only the text
        // before the first newline is returned.
        return new String(Files.readAllBytes(video.toPath()), StandardCharsets.ISO_8859_1).split("\n")[0];
    }

    @Test
    public void theDailySurpriseRecordsWithTodaysEffect() throws IOException {
        MainActivity activity = MainScreen.launch(landing(VideoEffectGroup.DAILY_SURPRISE, VideoEffect.SURPRISE)).get();
        // The surprise landing records with the vertigo_fast effect, matched with spaces around it
        // so a longer key cannot match.
        assertTrue(recordedHeader(activity).contains(" effect=vertigo_fast "));
    }

    @Test
    public void aSavedSurpriseIsOfferedOnTheNextDays() throws IOException {
        ActivityController<MainActivity> screen = MainScreen.launch(landing(VideoEffectGroup.DAILY_SURPRISE, VideoEffect.SURPRISE));
        InAppManager.savePurchase(screen.get(), InApp.ALL);
        // Pause and resume make the screen pick up the ALL purchase, so the surprise button now
        // saves the current surprise.
        screen.pause().resume();
        tap(screen.get(), "buy_daily_surprise");
        long firstDay = SharedPreferencesHelper.getLongValue(screen.get(), "daily_surprise_first_day");
        // Moving the stored first day back by one makes the next start treat today as a later day.
        SharedPreferencesHelper.saveLongValue(screen.get(), "daily_surprise_first_day", firstDay - 1);
        try {
            MainActivity activity = MainScreen.start(landing(VideoEffectGroup.DAILY_SURPRISE, VideoEffect.SURPRISE)).get();
            // On that later day the saved effect follows SURPRISE in the group, and picking row 1
            // records with it.
            assertEquals(List.of(VideoEffect.SURPRISE, VideoEffect.VERTIGO_FAST), VideoEffectGroup.DAILY_SURPRISE.getVideoEffects());
            ((ListView) activity.findViewById(R.id.options_list)).getChildAt(1).performClick();
            assertTrue(recordedHeader(activity).contains(" effect=vertigo_fast "));
        } finally {
            // The group is an enum constant whose list outlives this test, so the added effect is
            // removed even when an assertion fails.
            VideoEffectGroup.DAILY_SURPRISE.getVideoEffects().remove(VideoEffect.VERTIGO_FAST);
        }
    }

    @Test
    public void videosGetTheWatermarkUntilItsRemovalIsBought() throws IOException {
        MainActivity activity = MainScreen.launch();
        Bitmap watermark = BitmapFactory.decodeResource(activity.getResources(), R.drawable.watermark);
        // Without the purchase the header ends with the watermark's pixel size, as
        // watermark=WIDTHxHEIGHT of the drawable.
        assertTrue(recordedHeader(activity).endsWith(" watermark=" + watermark.getWidth() + "x" + watermark.getHeight()));
        InAppManager.savePurchase(activity, InApp.REMOVE_WATERMARK);
        // After the removal is bought, the next header carries no watermark key.
        assertFalse(recordedHeader(activity).contains("watermark"));
    }

    @Test
    public void theVoiceIsChangedOnlyWithAVoiceEffect() throws IOException {
        MainActivity activity = MainScreen.launch();
        // With no voice effect the header has no voice key, and the toggle adds the HELIUM
        // parameters.
        assertFalse(recordedHeader(activity).contains("voice="));
        tap(activity, "change_voice_toggle");
        assertTrue(recordedHeader(activity).contains(" voice=1.00,1.90,1.00,1.00"));
    }
}
