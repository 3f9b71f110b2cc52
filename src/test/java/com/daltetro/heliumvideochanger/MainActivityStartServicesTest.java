/*
 * Robolectric tests of what MainActivity shows at launch: an announcement served by a local
 * AnnouncementServer whose URL is passed through the announcement.url system property, and a
 * one-time custom survey. The launch helper starts the server and stops it either before or after
 * the launch, so the unreachable and the reachable cases are both covered. tearDown clears the
 * property and the share text the announcement sets, so neither carries into the next test.
 */
package com.daltetro.heliumvideochanger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daltetro.heliumcore.util.ShareMediaHelper;
import com.daltetro.server.AnnouncementServer;
import com.daltetro.testing.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartServicesTest {

    @After
    public void tearDown() {
        System.clearProperty("announcement.url");
        ShareMediaHelper.setTextOfTheMessage(null);
    }

    /** Launches with the announcement served on a free port of this machine, or its server stopped. */
    private static MainActivity launch(boolean serverStopped) throws Exception {
        // Port 0 lets the server pick a free port, and the served JSON targets WhatsApp.
        AnnouncementServer server = AnnouncementServer.start(0,
                "{\"id\": \"w1\", \"message\": \"Send it on WhatsApp!\", \"app\": \"WHATSAPP\"}");
        System.setProperty("announcement.url", server.getUrl());
        // Stopping before the launch makes the announcement fetch fail; otherwise the server is
        // stopped only once the launch has returned.
        if (serverStopped) server.stop();
        MainActivity activity = MainScreen.launch();
        if (!serverStopped) server.stop();
        return activity;
    }

    private static DialogFragment announcement(MainActivity activity) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("announcement_dialog");
    }

    @Test
    public void theLaunchShowsTheServedAnnouncementWhoseMessageGoesWithLaterShares() throws Exception {
        // With the server stopped before the launch, no announcement fragment is added.
        assertNull(announcement(launch(true)));

        MainActivity activity = launch(false);
        MaterialDialog dialog = (MaterialDialog) announcement(activity).getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Send it on WhatsApp!", dialog.getContentView().getText().toString());
        MainScreen.feedFrames(activity, 1);
        MainScreen.tap(activity, "camera_pic_button");
        MainScreen.tap(activity, "share_picture_in_whatsapp_button");
        // The announcement message becomes the EXTRA_TEXT of a later WhatsApp picture share.
        assertEquals("Send it on WhatsApp!", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theCustomSurveyShowsOnTheFirstLaunchOnceAndItsAnswerIsTracked() throws Exception {
        launch(true);
        MaterialDialog survey = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(survey.isShowing());
        // Clicking position 2 picks the third option, and the tracked event records both the
        // question and the chosen option text.
        survey.getListView().performItemClick(null, 2, 2);
        assertEquals("[Custom surveys results {Question 1=What do you use the app for most?, Text option=Helium voice messages}]",
                TrackedEvents.named("Custom surveys results").toString());

        launch(true);
        // A second launch shows no new dialog, so the latest dialog is still the first survey.
        assertSame(survey, ShadowDialog.getLatestDialog());
    }
}
