/*
 * Drives the rate dialog shown by RateMeHelper: rate finds the dialog fragment by its tag, sets
 * the stars on its rating bar and taps rate. A high rating opens the store page, tracks a high
 * rating and marks the app as rated. A low rating shows a second dialog offering mail to support,
 * and accepting or declining it is tracked as low with or without feedback. Each dialog step is
 * followed by idling the main looper so fragment transactions and clicks settle.
 */
package com.daltetro.heliumcore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.daltetro.rateme.RateMeDialogTimer;
import com.daltetro.testing.TrackedEvents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RateMeHelperTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void highRatingOpensTheStorePageAndIsRemembered() {
        // With true the event is tracked under Interruption; the low-rating test passes false and
        // gets Button instead.
        RateMeHelper.showDialogRateMe(activity, true);
        // Five stars counts as a high rating.
        rate(5);

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.daltetro.heliumvideochanger.emotions", store.getDataString());
        assertEquals(Arrays.asList("Rate App {Interruption=Rate App, Rating=High}"), TrackedEvents.named("Rate App"));
        assertTrue(RateMeDialogTimer.wasRated(activity));
    }

    @Test
    public void lowRatingOffersMailToSupport() {
        RateMeHelper.showDialogRateMe(activity, false);
        rate(2);
        // The positive button of the follow-up dialog asks for feedback by mail.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The mail intent sits in a chooser's EXTRA_INTENT; its data is a mailto URI whose
        // scheme-specific part is the address.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@daltetro.com", mail.getData().getSchemeSpecificPart());

        // A second round with one star declines the feedback, so both low events are tracked, in
        // this order.
        RateMeHelper.showDialogRateMe(activity, false);
        rate(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("Rate App {Button=Rate App, Rating=Low - With Feedback}",
                "Rate App {Button=Rate App, Rating=Low - Without Feedback}"), TrackedEvents.named("Rate App"));
    }

    /**
     * Picks the stars in the shown rate dialog and taps its rate button.
     */
    private void rate(float stars) {
        // Idling first attaches the dialog fragment that showDialogRateMe committed before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("dialog")).getDialog();
        // The rating bar is found by walking the dialog's view tree, not by id.
        findRatingBar(dialog.getWindow().getDecorView()).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first RatingBar found, or null if the tree holds none.
     */
    private static RatingBar findRatingBar(View view) {
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RatingBar found = findRatingBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
