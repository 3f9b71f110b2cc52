/*
 * Shows a one-time survey dialog: a stored flag gates it, the question comes from a string
 * resource and the options from a string array, and the option the user picks is tracked along
 * with the question text. The flag is saved only once the dialog is actually showing, so a show
 * that did not take leaves the survey to be offered again.
 */
package com.daltetro.heliumvideochanger.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daltetro.heliumcore.tracking.Tracking;
import com.daltetro.heliumcore.ui.safematerialdialog.SafeMaterialDialog;
import com.daltetro.heliumcore.util.SharedPreferencesHelper;
import com.daltetro.heliumvideochanger.emotions.R;
import com.pixable.trackingwrap.Event;
import com.pixable.trackingwrap.TrackingWrap;

/**
 * The app's own survey: one question with its options, asked once.
 */
public class SurveyDialogHelper {

    private static final String CUSTOM_SURVEY_SHOWN = "custom_survey_shown";

    /**
     * Shows the survey unless it was shown before; the option the user picks is tracked.
     */
    public static void showCustomSurveysIfNeeded(final Activity activity) {
        // Once the flag is set the survey never returns on this install, whether or not the user
        // answered.
        if (SharedPreferencesHelper.getBooleanValue(activity, CUSTOM_SURVEY_SHOWN)) {
            return;
        }
        final String question = activity.getString(R.string.custom_survey_question);
        MaterialDialog dialog = new SafeMaterialDialog.Builder(activity)
                .title(question)
                .items(R.array.custom_survey_options)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The option's text is tracked, not its index, so rewording the options in
                        // resources changes the tracked values.
                        TrackingWrap.get().trackEvent(activity, new Event.Builder()
                                .name(Tracking.Events.CUSTOM_SURVEYS_RESULTS)
                                .property(Tracking.Properties.QUESTION + 1, question)
                                .property(Tracking.Properties.TEXT_OPTION, text.toString())
                                .build());
                    }
                })
                .show();
        // Dismissing the dialog without picking an option still counts as shown, because the flag
        // is written right after show.
        if (dialog.isShowing()) {
            SharedPreferencesHelper.saveBooleanValue(activity, CUSTOM_SURVEY_SHOWN, true);
        }
    }
}
