/*
 * Checks UnlockFreeActivity opened for the WARP feature. Inviting friends starts a share chooser
 * for a result, with the app's store link in the text, and an OK result switches the message to
 * the shared text. Redeeming after that shows a refusal toast and leaves WARP unpurchased, while
 * redeeming before any invitation asks for one first. The tracked events record open, invite and
 * redeem in that order, each with the feature's product id.
 */
package com.daltetro.heliumvideochanger.ui.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.daltetro.heliumvideochanger.emotions.R;
import com.daltetro.heliumvideocore.Constants;
import com.daltetro.heliumvideocore.inapp.InAppHelper;
import com.daltetro.testing.TrackedEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnlockFreeActivityTest {

    /**
     * The field is built for each test instance, so each test starts with a fresh activity that
     * has not invited anyone yet.
     */
    private final UnlockFreeActivity activity = Robolectric.buildActivity(UnlockFreeActivity.class,
            UnlockFreeActivity.getIntent(RuntimeEnvironment.getApplication(), Constants.InApp.WARP)).setup().get();

    @Test
    public void anInvitationSharesTheLinkButTheRedeemIsRefused() {
        activity.onInviteFriends(null);
        // The chooser is started for a result; the share intent with the link sits inside it as
        // EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        // Feeding RESULT_OK back for the chooser is what switches the message to the shared text.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals(activity.getString(R.string.unlock_free_message_shared),
                ((TextView) activity.findViewById(R.id.unlock_free_message)).getText().toString());

        // The main looper is idled after redeeming so the outcome's toast is shown before it is
        // read.
        activity.onRedeem(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.unlock_free_redeem_refused), ShadowToast.getTextOfLatestToast());
        assertFalse(InAppHelper.isFeaturePurchased(activity, Constants.InApp.WARP));
        // Exactly three events in this order, starting with the open from setup, show that each
        // step tracked once and tagged the WARP product id.
        assertEquals(List.of("Open unlock free {Feature=feature.warp}", "Unlock free invite button {Feature=feature.warp}",
                "Unlock free redeem {Feature=feature.warp}"), TrackedEvents.all());
    }

    @Test
    public void aRedeemBeforeAnyInvitationAsksForOneFirst() {
        // The activity has not invited anyone yet, so redeeming shows the ask-to-invite-first
        // toast.
        activity.onRedeem(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.unlock_free_invite_first), ShadowToast.getTextOfLatestToast());
    }
}
