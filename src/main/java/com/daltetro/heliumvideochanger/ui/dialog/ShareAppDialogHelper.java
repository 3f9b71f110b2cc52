/*
 * Builds a two-button invite dialog whose callbacks send the user's choice to the caller's
 * listeners. Inviting tracks the invite, opens the platform share with the store link and the
 * share wording, tracks the share, then tells the share listener. Declining and cancelling go to
 * the two methods of OnDialogListener. Nothing is stored between calls; the activity and the
 * source label reach the callbacks through the final parameters.
 */
package com.daltetro.heliumvideochanger.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daltetro.heliumcore.tracking.Tracking;
import com.daltetro.heliumcore.ui.safematerialdialog.SafeMaterialDialog;
import com.daltetro.heliumcore.util.IntentHelper;
import com.daltetro.heliumvideochanger.AppConstants;
import com.daltetro.heliumvideochanger.emotions.R;
import com.pixable.trackingwrap.Event;
import com.pixable.trackingwrap.TrackingWrap;

/**
 * The dialog that invites the user to share the app with friends.
 */
public class ShareAppDialogHelper {

    /**
     * Its methods are called from the dialog callbacks with no null check, so callers must pass a
     * non-null listener even if they ignore both events.
     */
    public interface OnDialogListener {
        void onNoThanks();

        void onClose();
    }

    /**
     * Told when the user shares the app from the dialog.
     */
    public interface ShareAppListener {
        void onShareApp();
    }

    /**
     * Request code handed to IntentHelper.openShareDialog with every share started from this
     * dialog.
     */
    private static final int SHARE_APP_REQUEST_CODE = 50;

    /**
     * Shows the invite. Inviting opens the share of the app's store link and tells shareAppListener;
     * "No thanks" tells onNoThanks, and closing the dialog otherwise tells onClose. from is tracked
     * as where the invite came from.
     */
    public static void showDialogShareApp(final Activity activity, final String from,
                                          final OnDialogListener onDialogListener,
                                          final ShareAppListener shareAppListener) {
        new SafeMaterialDialog.Builder(activity)
                .positiveText(R.string.share_app_dialog_invite)
                .negativeText(R.string.share_app_dialog_no_thanks)
                .title(R.string.share_app_dialog_title)
                .content(R.string.share_app_dialog_message)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        TrackingWrap.get().trackEvent(activity, new Event.Builder()
                                .name(Tracking.Events.INTERRUPTION_DIALOG_INVITE_FRIENDS)
                                .property(Tracking.Properties.COMES_FROM, from)
                                .build());
                        // The shared text is built from the store link plus the wording and
                        // hashtags held in string resources.
                        IntentHelper.openShareDialog(activity, activity.getString(R.string.share_title),
                                AppConstants.getGoogleStoreLink(activity),
                                activity.getString(R.string.twit_share_wording),
                                activity.getString(R.string.twit_share_hashtags), SHARE_APP_REQUEST_CODE);
                        // SHARE_APP is tracked as soon as the share is requested; nothing here
                        // waits for the user to finish or abandon the share.
                        TrackingWrap.get().trackEvent(activity, new Event.Builder()
                                .name(Tracking.Events.SHARE_APP)
                                .property(Tracking.Properties.COMES_FROM, from)
                                .build());
                        // Told last, after both events; the app's share listeners pass this on to
                        // UnlockFreeActivity.acknowledgeUserShareApp.
                        shareAppListener.onShareApp();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        onDialogListener.onNoThanks();
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Only a cancel, such as back or a tap outside, reaches onClose; the
                        // invite button calls neither OnDialogListener method.
                        onDialogListener.onClose();
                    }
                })
                .show();
    }
}
