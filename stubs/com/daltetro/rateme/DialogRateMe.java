/*
 * Replacement for the maker's rate-me library (com.daltetro.rateme, not served by any registry),
 * written from its callers (RateMeHelper, SettingsFragment): a dialog with a rating bar. A high
 * rating opens the app's store page; a low one offers a mail to the set address. The listener is
 * told what the user did, and RateMeDialogTimer remembers that the app was rated.
 */
package com.daltetro.rateme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class DialogRateMe extends DialogFragment {

    /**
     * What the user did with the dialog.
     */
    public enum RateMeAction {
        HIGH_RATING_WENT_TO_GOOGLE_PLAY,
        LOW_RATING_GAVE_FEEDBACK,
        LOW_RATING_REFUSED_TO_GIVE_FEEDBACK
    }

    public interface RateMeOnActionListener {
        void onHandleRateMeAction(RateMeAction action, float rating);
    }

    /**
     * Ratings from this many stars up count as high.
     */
    private static final float HIGH_RATING = 4f;
    private static final int NUM_STARS = 5;

    private int dialogColor;
    private int iconCloseColorFilter;
    private int lineDividerColor;
    private int logoResourceId;
    private int rateButtonBackgroundColor;
    private int rateButtonPressedBackgroundColor;
    private int rateButtonTextColor;
    private boolean goToMail;
    private boolean showOKButtonByDefault;
    private String email;
    private boolean showShareButton;
    private int textColor;
    private int titleBackgroundColor;
    private int titleTextColor;
    private RateMeOnActionListener onActionListener;

    private RatingBar ratingBar;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();

        LinearLayout title = new LinearLayout(activity);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setBackgroundColor(titleBackgroundColor);
        title.setPadding(24, 24, 24, 24);
        ImageView logo = new ImageView(activity);
        logo.setImageResource(logoResourceId);
        title.addView(logo);
        TextView titleText = new TextView(activity);
        titleText.setText("Rate " + appName);
        titleText.setTextColor(titleTextColor);
        titleText.setTextSize(20);
        titleText.setPadding(24, 0, 24, 0);
        title.addView(titleText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageView close = new ImageView(activity);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setColorFilter(iconCloseColorFilter, PorterDuff.Mode.SRC_IN);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        title.addView(close);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setBackgroundColor(dialogColor);
        content.setPadding(24, 24, 24, 24);
        View divider = new View(activity);
        divider.setBackgroundColor(lineDividerColor);
        content.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        TextView message = new TextView(activity);
        message.setText("If you enjoy " + appName + ", please rate it. Thanks for your support!");
        message.setTextColor(textColor);
        message.setPadding(0, 24, 0, 24);
        content.addView(message);
        ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(NUM_STARS);
        ratingBar.setStepSize(1f);
        content.addView(ratingBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setCustomTitle(title)
                .setView(content)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onRate(ratingBar.getRating());
                    }
                });
        if (showShareButton) {
            builder.setNeutralButton("Share", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent share = new Intent(Intent.ACTION_SEND)
                            .setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, getStoreWebLink(getActivity()));
                    startActivity(Intent.createChooser(share, null));
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        final Button rateButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(rateButtonPressedBackgroundColor));
        background.addState(new int[]{}, new ColorDrawable(rateButtonBackgroundColor));
        rateButton.setBackground(background);
        rateButton.setTextColor(rateButtonTextColor);
        // Without the OK button by default, it shows once the user has picked a rating.
        if (!showOKButtonByDefault && ratingBar.getRating() == 0) {
            rateButton.setVisibility(View.GONE);
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                    rateButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void onRate(final float rating) {
        final Activity activity = getActivity();
        RateMeDialogTimer.setRated(activity);
        if (rating >= HIGH_RATING) {
            openStorePage(activity);
            notifyAction(RateMeAction.HIGH_RATING_WENT_TO_GOOGLE_PLAY, rating);
        } else if (goToMail && email != null) {
            new AlertDialog.Builder(activity)
                    .setMessage("Would you tell us by mail what we could do better?")
                    .setPositiveButton("Send mail", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
                                    .putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                            activity.startActivity(Intent.createChooser(mail, null));
                            notifyAction(RateMeAction.LOW_RATING_GAVE_FEEDBACK, rating);
                        }
                    })
                    .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            notifyAction(RateMeAction.LOW_RATING_REFUSED_TO_GIVE_FEEDBACK, rating);
                        }
                    })
                    .show();
        } else {
            notifyAction(RateMeAction.LOW_RATING_REFUSED_TO_GIVE_FEEDBACK, rating);
        }
    }

    private void notifyAction(RateMeAction action, float rating) {
        if (onActionListener != null) {
            onActionListener.onHandleRateMeAction(action, rating);
        }
    }

    /**
     * The store app's page for this app, or the store's web page where no store app is installed.
     */
    private static void openStorePage(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreWebLink(context))));
        }
    }

    private static String getStoreWebLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public static class Builder {

        private final DialogRateMe dialog = new DialogRateMe();

        public Builder(Context context) {
        }

        public Builder setDialogColor(int color) {
            dialog.dialogColor = color;
            return this;
        }

        public Builder setIconCloseColorFilter(int color) {
            dialog.iconCloseColorFilter = color;
            return this;
        }

        public Builder setLineDividerColor(int color) {
            dialog.lineDividerColor = color;
            return this;
        }

        public Builder setLogoResourceId(int resId) {
            dialog.logoResourceId = resId;
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            dialog.rateButtonBackgroundColor = color;
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            dialog.rateButtonPressedBackgroundColor = color;
            return this;
        }

        public Builder setRateButtonTextColor(int color) {
            dialog.rateButtonTextColor = color;
            return this;
        }

        public Builder setGoToMail(boolean goToMail) {
            dialog.goToMail = goToMail;
            return this;
        }

        public Builder setShowOKButtonByDefault(boolean show) {
            dialog.showOKButtonByDefault = show;
            return this;
        }

        public Builder setEmail(String email) {
            dialog.email = email;
            return this;
        }

        public Builder setShowShareButton(boolean show) {
            dialog.showShareButton = show;
            return this;
        }

        public Builder setTextColor(int color) {
            dialog.textColor = color;
            return this;
        }

        public Builder setTitleBackgroundColor(int color) {
            dialog.titleBackgroundColor = color;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            dialog.titleTextColor = color;
            return this;
        }

        public Builder setOnActionListener(RateMeOnActionListener listener) {
            dialog.onActionListener = listener;
            return this;
        }

        public DialogRateMe build() {
            return dialog;
        }
    }
}
