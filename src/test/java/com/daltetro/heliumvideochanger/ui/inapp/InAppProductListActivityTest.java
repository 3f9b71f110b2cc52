/*
 * Drives InAppProductListActivity through Robolectric with stubbed billing, PollFish survey and
 * UnityAds video-ad SDKs. The tests cover button texts before and after the inventory arrives, a
 * purchase that ends cancelled, the preview's play state, and what back does. Back leaves at once
 * when nothing is offered; when a survey is offered it shows that first, and it offers the video
 * ad when only that is available. Async tasks run inline from setUp, and tearDown resets each
 * stub, so a test sees only the purchases and offers it made itself.
 */
package com.daltetro.heliumvideochanger.ui.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Button;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.vending.billing.InAppBillingService;
import com.daltetro.heliumcore.inapp.InAppManager;
import com.daltetro.heliumvideochanger.emotions.R;
import com.daltetro.heliumvideocore.Constants;
import com.daltetro.heliumvideocore.model.VideoEffect;
import com.daltetro.testing.TrackedEvents;
import com.pollfish.main.PollFish;
import com.unity3d.ads.android.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppProductListActivityTest {

    /**
     * The application context only builds the launch intent.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        InAppBillingService.reset();
        PollFish.reset();
        UnityAds.reset();
    }

    /**
     * Every launch passes LENS_BIG; only the origin string varies, and it shows up as "Comes from"
     * in tracked events.
     */
    private ActivityController<InAppProductListActivity> start(String from) {
        return Robolectric.buildActivity(InAppProductListActivity.class,
                InAppProductListActivity.getIntent(application, from, VideoEffect.LENS_BIG)).setup();
    }

    private InAppProductListActivity open(String from) {
        return start(from).get();
    }

    /**
     * Idling delivers posted results, such as the inventory answer that puts prices on the
     * buttons.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(InAppProductListActivity activity, int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBuyTextThenThePricesAndOwnedProductsAsPurchased() {
        // no_ads is recorded as owned before launch, and the activity is only created, not fully
        // set up, so the buttons can be read before the inventory result is delivered.
        InAppBillingService.recordPurchase("feature.no_ads");
        InAppProductListActivity activity = Robolectric.buildActivity(InAppProductListActivity.class,
                InAppProductListActivity.getIntent(application, "Remove watermark", VideoEffect.LENS_BIG)).create().get();

        assertEquals(List.of("Open InApp screen {Comes from=Remove watermark}"),
                TrackedEvents.named("Open InApp screen"));
        // Before the idle the buttons show plain "Buy"; after it they gain a price suffix, and the
        // owned product reads "Purchased" and is disabled.
        assertEquals("Buy", text(activity, R.id.list_inapp_btn_all));
        assertEquals("Buy", text(activity, R.id.list_inapp_btn_no_ads));

        idle();
        assertEquals("Buy  - 0,99 €", text(activity, R.id.list_inapp_btn_all));
        assertEquals("Buy  - 0,99 €", text(activity, R.id.list_inapp_btn_video));
        assertEquals("Purchased", text(activity, R.id.list_inapp_btn_no_ads));
        assertFalse(activity.findViewById(R.id.list_inapp_btn_no_ads).isEnabled());
    }

    @Test
    public void aBuyEndsCancelledAndUnpaid() {
        InAppProductListActivity activity = open("Surprise buy button");
        idle();

        // The billing stub ends this purchase cancelled, so an event tagged with the origin is
        // recorded, ALL stays unpurchased, and the button stays enabled for another try.
        activity.findViewById(R.id.list_inapp_btn_video).performClick();
        idle();

        assertEquals(List.of("Purchase cancelled {Comes from=Surprise buy button}"),
                TrackedEvents.named("Purchase cancelled"));
        assertFalse(InAppManager.isFeaturePurchased(activity, Constants.InApp.ALL));
        assertTrue(activity.findViewById(R.id.list_inapp_btn_video).isEnabled());
    }

    @Test
    public void aPreviewPlaysUntilStoppedOrOver() {
        // Every media source reports a 600 ms duration with no preparation delay, so idling one
        // second plays a preview to its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
        InAppProductListActivity activity = open("Unlock overlay");
        idle();
        android.view.View play = activity.findViewById(R.id.list_inapp_play_video);

        // The first click starts the preview, activates the button and tracks the play with audio
        // id "video"; the second click stops it. The third click starts it again, and it finishes
        // within the one-second idle, which clears the activation.
        play.performClick();
        assertTrue(play.isActivated());
        assertEquals(List.of("Play InApp audio {Audio id=video, View=InApp}"),
                TrackedEvents.named("Play InApp audio"));
        play.performClick();
        assertFalse(play.isActivated());

        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(play.isActivated());
    }

    @Test
    public void backLeavesWhenNoSurveyNorVideoAdIsOffered() {
        InAppProductListActivity activity = open("Lock camera button");
        idle();

        activity.onBackPressed();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFirstOffersTheSurveyAndItsCancelLeaves() {
        // A survey and a video ad are both offered, so back shows the survey dialog first and the
        // activity keeps running.
        PollFish.offerSurvey(50);
        UnityAds.offerAd();
        InAppProductListActivity activity = open("Lock camera button");
        idle();

        activity.onBackPressed();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.pollfish_survey_dialog), dialog.getContentView().getText().toString());

        // Declining the survey finishes the activity instead of going on to the video offer.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterAnAcceptedSurveyLeavesAndTheSurveyIsReportedShown() {
        PollFish.offerSurvey(50);
        UnityAds.offerAd();
        // The controller is kept so the activity can be paused; the survey result event is checked
        // after that pause.
        ActivityController<InAppProductListActivity> controller = start("Lock camera button");
        idle();

        controller.get().onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After the survey is accepted, a second back finishes the activity, and the event records
        // the survey as shown but not completed.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause();
        assertEquals("[Survey request {Result=Shown but not completed}]", TrackedEvents.named("Survey request").toString());
    }

    @Test
    public void backOffersTheVideoAdWhenThereIsNoSurvey() {
        // With only the video ad offered, back goes straight to its dialog, and accepting it leads
        // to the fetch-success toast once the looper is idled.
        UnityAds.offerAd();
        InAppProductListActivity activity = open("Lock camera button");
        idle();

        activity.onBackPressed();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.unity_ads_dialog), dialog.getContentView().getText().toString());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.unity_video_fetching_success), ShadowToast.getTextOfLatestToast());
    }
}
