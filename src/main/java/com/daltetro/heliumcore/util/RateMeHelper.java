/*
 * Shows a rate-me dialog styled with the app's button-panel colours and records the user's choice
 * as a "Rate App" tracking event. The boolean argument decides whether the event is tagged as
 * coming from an interruption or from a button. Each dialog action maps to one Rating value, and
 * any unlisted action is recorded as Unknown. The context must be an Activity, because the dialog
 * is shown through its fragment manager.
 */
package com.daltetro.heliumcore.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.daltetro.heliumcore.R;
import com.daltetro.rateme.DialogRateMe;
import com.pixable.trackingwrap.Event;
import com.pixable.trackingwrap.TrackingWrap;

public class RateMeHelper {

    /**
     * fromInterruption selects the event property key: "Interruption" when true, "Button" when
     * false. Both keys carry the same value, "Rate App".
     */
    public static void showDialogRateMe(final Context context, final boolean fromInterruption) {

        // We define the color from the button to color our Dialog
        final int dialogColor = context.getResources().getColor(R.color.button_panel_background);
        final int dialogTextColor = context.getResources().getColor(R.color.button_panel_foreground);
        // The panel background colour is used for the divider, the rate button background, the
        // body text and the title text. The foreground colour is used for the dialog colour, the
        // rate button text and the title background.
        final int dialogButtonPressedColor = context.getResources().getColor(R.color.button_pressed);


        //Launch the dialog rate me
        final DialogRateMe dialogRateMe = new DialogRateMe.Builder(context)
                .setDialogColor(dialogTextColor)
                .setIconCloseColorFilter(Color.DKGRAY)
                .setLineDividerColor(dialogColor)
                .setLogoResourceId(R.drawable.ic_launcher)
                .setRateButtonBackgroundColor(dialogColor)
                .setRateButtonPressedBackgroundColor(dialogButtonPressedColor)
                .setRateButtonTextColor(dialogTextColor)
                .setGoToMail(true)
                .setShowOKButtonByDefault(true)
                .setEmail(context.getString(R.string.support_email))
                .setShowShareButton(false)
                .setTextColor(dialogColor)
                .setTitleBackgroundColor(dialogTextColor)
                .setTitleTextColor(dialogColor)
                .setOnActionListener(new DialogRateMe.RateMeOnActionListener() {
                    @Override
                    public void onHandleRateMeAction(DialogRateMe.RateMeAction action, float rating) {
                        // Each case sends exactly one event, and its Rating property records the
                        // outcome. Within a case, the two branches differ only in the property
                        // key.
                        switch (action) {
                            case LOW_RATING_GAVE_FEEDBACK:
                                if (fromInterruption) {
                                    TrackingWrap.get().trackEvent(context, new Event.Builder()
                                            .name("Rate App")
                                            .property("Interruption", "Rate App")
                                            .property("Rating", "Low - With Feedback")
                                            .build());
                                } else {
                                    TrackingWrap.get().trackEvent(context, new Event.Builder()
                                            .name("Rate App")
                                            .property("Button", "Rate App")
                                            .property("Rating", "Low - With Feedback")
                                            .build());
                                }
                                break;
                            // A high rating is recorded simply as "High", without the
                            // with-feedback or without-feedback split used for low ratings.
                            case HIGH_RATING_WENT_TO_GOOGLE_PLAY:
                                if (fromInterruption) {
                                    TrackingWrap.get().trackEvent(context, new Event.Builder()
                                            .name("Rate App")
                                            .property("Interruption", "Rate App")
                                            .property("Rating", "High")
                                            .build());
                                } else {
                                    TrackingWrap.get().trackEvent(context, new Event.Builder()
                                            .name("Rate App")
                                            .property("Button", "Rate App")
                                            .property("Rating", "High")
                                            .build());
                                }
                                break;
                            case LOW_RATING_REFUSED_TO_GIVE_FEEDBACK:
                                if (fromInterruption) {
                                    TrackingWrap.get().trackEvent(context, new Event.Builder()
                                            .name("Rate App")
                                            .property("Interruption", "Rate App")
                                            .property("Rating", "Low - Without Feedback")
                                            .build());
                                } else {
                                    TrackingWrap.get().trackEvent(context, new Event.Builder()
                                            .name("Rate App")
                                            .property("Button", "Rate App")
                                            .property("Rating", "Low - Without Feedback")
                                            .build());
                                }
                                break;
                            // Any other action value is tracked with Rating "Unknown", so every
                            // callback still produces one event.
                            default:
                                if (fromInterruption) {
                                    TrackingWrap.get().trackEvent(context, new Event.Builder()
                                            .name("Rate App")
                                            .property("Interruption", "Rate App")
                                            .property("Rating", "Unknown")
                                            .build());
                                } else {
                                    TrackingWrap.get().trackEvent(context, new Event.Builder()
                                            .name("Rate App")
                                            .property("Button", "Rate App")
                                            .property("Rating", "Unknown")
                                            .build());
                                }
                                break;
                        }
                    }
                })
                .build();
        // The cast throws ClassCastException if context is not an Activity, such as an application
        // context. The dialog is added under the tag "dialog".
        dialogRateMe.show(((Activity) context).getFragmentManager(), "dialog");
    }
}
