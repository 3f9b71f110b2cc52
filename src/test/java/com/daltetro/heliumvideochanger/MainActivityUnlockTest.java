/*
 * Robolectric tests of the paths from MainActivity toward unlocking paid features: the locked
 * capture button, the unlock overlay, the remove-watermark offer, the daily surprise, Kiip reward
 * moments and native ad placements. Each unlock path is checked through opened, which matches the
 * last tracked event against the expected source and feature, takes the next started intent and
 * builds that screen. tearDown restores the padlock-hiding variation and resets the NativeAd stub
 * so queued ad offers do not carry over.
 */
package com.daltetro.heliumvideochanger;

import static com.daltetro.testing.MainScreen.feedFrames;
import static com.daltetro.testing.MainScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daltetro.heliumcore.inapp.InAppManager;
import com.daltetro.heliumvideochanger.ab.Experiment;
import com.daltetro.heliumvideochanger.ab.Variation;
import com.daltetro.heliumvideochanger.emotions.R;
import com.daltetro.heliumvideochanger.surprise.DailySurpriseEffectManager;
import com.daltetro.heliumvideochanger.ui.inapp.InAppProductListActivity;
import com.daltetro.heliumvideochanger.ui.inapp.UnlockFreeActivity;
import com.daltetro.heliumvideochanger.ui.widget.FloatingRecordButton;
import com.daltetro.heliumvideocore.Constants.InApp;
import com.daltetro.heliumvideocore.model.VideoEffect;
import com.daltetro.heliumvideocore.model.VideoEffectGroup;
import com.daltetro.testing.MainScreen;
import com.daltetro.testing.TrackedEvents;
import com.facebook.ads.NativeAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import me.kiip.sdk.Kiip;

@RunWith(RobolectricTestRunner.class)
public class MainActivityUnlockTest {

    @After
    public void tearDown() {
        Experiment.INAPP.setWinVariation(Variation.HIDE_PADLOCKS);
        NativeAd.reset();
    }

    private static ActivityController<MainActivity> launch(VideoEffectGroup group, VideoEffect effect) {
        return MainScreen.launch(new Intent().putExtra(MainActivity.EXTRA_LANDING_VIDEO_EFFECT_GROUP, group)
                .putExtra(MainActivity.EXTRA_LANDING_VIDEO_EFFECT, effect));
    }

    /** Checks the last tracked event, then opens the started screen. */
    private static <T extends Activity> T opened(Activity activity, Class<T> screen, String from) {
        var events = TrackedEvents.all();
        String last = events.get(events.size() - 1);
        // The last event must be an Open InApp screen or Open unlock free event containing the
        // from text, and the event is the failure message.
        assertTrue(last, last.matches("Open (InApp screen|unlock free) \\{.*" + from + ".*"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The started screen is built and set up from that intent so the test can tap its own
        // buttons.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void lockButtonOpensTheListWhereABuyLeavesItLocked() {
        ActivityController<MainActivity> screen = launch(VideoEffectGroup.HAPPY, VideoEffect.CUSTOMFIXEDWARP_HAPPY);
        tap(screen.get(), "camera_video_button");
        Activity list = opened(screen.get(), InAppProductListActivity.class, "Comes from=Lock camera button, Feature=feature.warp");
        tap(list, "list_inapp_btn_all");
        // The buy-all tap on the list ends as a cancelled purchase attributed to the lock button.
        assertEquals("[Purchase cancelled {Comes from=Lock camera button}]", TrackedEvents.named("Purchase cancelled").toString());

        screen.pause().resume();
        // With no purchase saved, resuming leaves the capture button locked.
        assertTrue(((FloatingRecordButton) screen.get().findViewById(R.id.camera_video_button)).isLockMode());
    }

    @Test
    public void unlockOverlayOpensUnlockFreeAndTheListOrCloses() {
        Experiment.INAPP.setWinVariation(null);
        MainActivity activity = launch(VideoEffectGroup.SAD, VideoEffect.CUSTOMFIXEDWARP_SAD).get();
        tap(activity, "unlock_effect_free_button");
        opened(activity, UnlockFreeActivity.class, "Comes from=Unlock overlay, Feature=feature.warp");
        // A second Open unlock free event follows, carrying only the feature.
        assertEquals("Open unlock free {Feature=feature.warp}", TrackedEvents.named("Open unlock free").get(1));
        tap(activity, "unlock_effect_buy_button");
        opened(activity, InAppProductListActivity.class, "Comes from=Unlock overlay, Feature=feature.warp");

        tap(activity, "unlock_effect_close_button");
        // Closing leaves the overlay INVISIBLE while the capture button stays GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.unlock_effect_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.camera_video_button).getVisibility());
    }

    @Test
    public void everyFifthShareOffersToRemoveTheWatermark() {
        MainActivity activity = MainScreen.launch();
        feedFrames(activity, 1);
        ViewGroup removeWatermark = activity.findViewById(R.id.remove_watermark_layout_picture);
        // Of ten pictures only the fifth shows the offer; the purchase saved there keeps the tenth
        // from offering again.
        for (int picture = 1; picture <= 10; picture++) {
            tap(activity, "camera_pic_button");
            assertEquals(picture == 5 ? View.VISIBLE : View.GONE, removeWatermark.getVisibility());
            if (picture == 5) {
                removeWatermark.getChildAt(0).performClick();
                opened(activity, InAppProductListActivity.class, "Comes from=Remove watermark, Feature=feature.watermark");
                InAppManager.savePurchase(activity, InApp.REMOVE_WATERMARK);
            }
            activity.onBackPressed();
        }
    }

    @Test
    public void dailySurpriseCountsDownAndIsBoughtOrSaved() {
        ActivityController<MainActivity> screen = launch(VideoEffectGroup.DAILY_SURPRISE, VideoEffect.SURPRISE);
        MainActivity activity = screen.get();
        assertEquals("Only today: Fast vertigo",
                ((TextView) activity.findViewById(R.id.text_daily_surprise_today_effect)).getText().toString());
        TextView countdown = activity.findViewById(R.id.countdown_next_daily_effect);
        // The countdown is blanked first so the check proves one second on the main looper rewrote
        // it as HH:MM:SS.
        countdown.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(countdown.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        tap(activity, "buy_daily_surprise");
        opened(activity, InAppProductListActivity.class, "Comes from=Surprise buy button, Feature=feature.daily_surprise");

        // After ALL is bought and the screen resumes, the same button reads Save, and saving hides
        // it.
        InAppManager.savePurchase(activity, InApp.ALL);
        screen.pause().resume();
        TextView button = activity.findViewById(R.id.buy_daily_surprise);
        assertEquals("Save", button.getText().toString());
        tap(activity, "buy_daily_surprise");
        assertTrue(DailySurpriseEffectManager.isCurrentSurpriseSaved(activity));
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void kiipSessionsFollowTheScreenAndEveryThirdPictureIsAMoment() {
        ActivityController<MainActivity> screen = MainScreen.launch(new Intent());
        MainActivity activity = screen.get();
        feedFrames(activity, 1);
        for (int picture = 1; picture <= 3; picture++) {
            // The Kiip stub offers a reward only for the third picture, so exactly one reward
            // dialog appears.
            Kiip.offerReward(picture == 3 ? "Prize" : null);
            tap(activity, "camera_pic_button");
            activity.onBackPressed();
        }
        assertEquals("Prize", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        screen.pause().stop();
        // Pausing and stopping ends the session, and the log shows the calls in order from start
        // to session end.
        assertEquals("[started, session started, no reward, moment taking_picture, reward: Prize, session ended]",
                ShadowLog.getLogsForTag(Kiip.TAG).stream().map(log -> log.msg).toList().toString());
    }

    @Test
    public void threePlacementsLoadAndTheCameraOneShowsButOnSurprise() {
        // One ad is queued on the stub before the launch, and three placements report a load.
        NativeAd.offerAd("Title", "Body", "Install");
        MainActivity activity = MainScreen.launch();
        assertEquals(3, ShadowLog.getLogsForTag(NativeAd.TAG).stream().filter(log -> log.msg.endsWith(" loaded an ad")).count());
        ViewGroup camera = activity.findViewById(R.id.native_ads_container_inside_camera);
        assertEquals(View.VISIBLE, camera.getVisibility());
        assertEquals(1, camera.getChildCount());
        ListView groups = activity.findViewById(R.id.effects_list);
        // The row 14 view is built straight from the adapter and clicked, which hides the
        // in-camera ad.
        groups.getAdapter().getView(14, null, groups).performClick();
        assertEquals(View.GONE, camera.getVisibility());
    }
}
