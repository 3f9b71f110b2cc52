/*
 * Shows the share-app dialog in setUp, with a listener and a share callback that record what they
 * hear, then clicks its positive button. The click must start a chooser whose wrapped share intent
 * carries the app's store link. It must also run only the share callback and record one "Share
 * App" event tagged with the origin that was passed in.
 */
package com.daltetro.heliumvideochanger.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daltetro.testing.TrackedEvents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareAppDialogHelperTest {

    /**
     * Callbacks are recorded by name in order, so comparing with a whole list checks both which
     * callbacks ran and that no others did.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareAppDialogHelper.showDialogShareApp(activity, "Dialog invite interruption",
                new ShareAppDialogHelper.OnDialogListener() {
                    @Override
                    public void onNoThanks() {
                        heard.add("no thanks");
                    }

                    @Override
                    public void onClose() {
                        heard.add("close");
                    }
                }, () -> heard.add("shared"));
    }

    @Test
    public void invitingSharesTheStoreLinkAndTellsTheListener() {
        click(DialogAction.POSITIVE);

        // The started activity is a chooser, and the actual share intent sits inside it as its
        // EXTRA_INTENT extra.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.daltetro.heliumvideochanger.emotions"));
        assertEquals(List.of("shared"), heard);
        // The origin string passed to showDialogShareApp comes back as the event's "Comes from"
        // property.
        assertEquals(List.of("Share App {Comes from=Dialog invite interruption}"), TrackedEvents.named("Share App"));
    }

    /**
     * The click goes to the most recently shown dialog, and the idle runs any work the click
     * posted before the assertions.
     */
    private static void click(DialogAction action) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
