/*
 * Shows a text-input dialog for a coupon code and, when the user submits, trims the input, turns
 * away an empty code with a toast, tracks the attempt together with the code, and asks the coupon
 * service to redeem it, toasting the outcome. Opening the dialog is tracked on its own before the
 * dialog is built, so an open that ends in cancel still leaves an event. No state is kept between
 * calls.
 */
package com.daltetro.heliumvideochanger.ui.dialog;

import android.app.Activity;
import android.text.InputType;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daltetro.heliumcore.tracking.Tracking;
import com.daltetro.heliumcore.ui.safematerialdialog.SafeMaterialDialog;
import com.daltetro.heliumcore.util.ToastHelper;
import com.daltetro.heliumvideochanger.emotions.R;
import com.daltetro.server.CouponService;
import com.pixable.trackingwrap.Event;
import com.pixable.trackingwrap.TrackingWrap;

/**
 * The coupon dialog: the user types a code and the coupon service redeems it or refuses it.
 */
public class CouponDialogHelper {

    /**
     * @return the dialog shown
     */
    public static MaterialDialog showCouponDialog(final Activity activity) {
        TrackingWrap.get().trackEvent(activity, new Event.Builder()
                .name(Tracking.Events.OPEN_COUPON)
                .build());
        return new SafeMaterialDialog.Builder(activity)
                .title(R.string.coupon_dialog_title)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(activity.getString(R.string.coupon_dialog_hint), "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // Trimmed first, so a code made only of spaces becomes empty and is
                        // refused; for example "  AB12 " is sent as "AB12".
                        redeemCoupon(activity, input.toString().trim());
                    }
                })
                .positiveText(R.string.coupon_dialog_redeem)
                .negativeText(android.R.string.cancel)
                .show();
    }

    /**
     * An empty code is refused here; any other goes to the coupon service.
     */
    private static void redeemCoupon(Activity activity, String code) {
        if (code.isEmpty()) {
            ToastHelper.buildToast(activity, R.string.coupon_empty_code).show();
            return;
        }
        // The redeem event carries the code and is sent before the service answers, so refused
        // codes are tracked as well as accepted ones.
        TrackingWrap.get().trackEvent(activity, new Event.Builder()
                .name(Tracking.Events.REDEEM_COUPON)
                .property(Tracking.Properties.COUPON_CODE, code)
                .build());
        // The boolean answer only chooses between the redeemed and refused toasts; a refusal ends
        // here with no retry.
        boolean redeemed = CouponService.redeem(activity, code);
        ToastHelper.buildToast(activity, redeemed ? R.string.coupon_redeemed : R.string.coupon_refused).show();
    }
}
