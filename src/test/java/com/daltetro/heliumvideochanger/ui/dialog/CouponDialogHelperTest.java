package com.daltetro.heliumvideochanger.ui.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daltetro.testing.TrackedEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponDialogHelperTest {

    private String redeem(Activity activity, String code) {
        CouponDialogHelper.showCouponDialog(activity);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(code);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anEmptyCodeIsRefusedWithAMessageAndAnyOtherByTheCouponService() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals("Type the code of your coupon", redeem(activity, "  "));
        assertEquals(0, TrackedEvents.named("Redeem coupon").size());

        assertEquals("This coupon is not valid", redeem(activity, "FREE-ALL"));
        assertEquals(2, TrackedEvents.named("Open coupon").size());
        assertEquals("[Redeem coupon {Coupon code=FREE-ALL}]", TrackedEvents.named("Redeem coupon").toString());
    }
}
