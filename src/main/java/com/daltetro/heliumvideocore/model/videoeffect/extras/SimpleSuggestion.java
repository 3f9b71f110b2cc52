package com.daltetro.heliumvideocore.model.videoeffect.extras;

import android.app.Activity;
import android.content.Context;

import com.daltetro.heliumcore.util.SharedPreferencesHelper;
import com.daltetro.heliumvideocore.video.R;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;

/**
 * A tip shown once, as a card toast, the first time its effect is selected. Its name is the
 * tracking value of the suggestion and keys whether it was shown.
 */
public class SimpleSuggestion {

    private static final String SHOWN_KEY_PREFIX = "suggestion_shown_";

    private final int textResId;
    private final String name;
    private SuperCardToast superCardToast;

    public SimpleSuggestion(int textResId, String name) {
        this.textResId = textResId;
        this.name = name;
    }

    public boolean shouldShowSuggestion(Context context) {
        return !SharedPreferencesHelper.getBooleanValue(context, SHOWN_KEY_PREFIX + name);
    }

    /**
     * Shows the tip on the activity, whose layout holds the card toasts' container.
     */
    public void showSuggestion(Activity activity) {
        superCardToast = new SuperCardToast(activity, SuperToast.Type.STANDARD);
        superCardToast.setText(activity.getString(textResId));
        superCardToast.setBackground(R.color.tip_background);
        superCardToast.setDuration(SuperToast.Duration.EXTRA_LONG);
        superCardToast.setTouchToDismiss(true);
        superCardToast.show();
    }

    public void justShownSuggestion(Context context) {
        SharedPreferencesHelper.saveBooleanValue(context, SHOWN_KEY_PREFIX + name, true);
    }

    public void dismissSuggestion(Activity activity) {
        if (superCardToast != null && superCardToast.isShowing()) {
            superCardToast.dismiss();
        }
        superCardToast = null;
    }
}
