/*
 * Answers purchase questions for the video core by asking InAppManager. A feature counts as
 * purchased if ALL or that feature is recorded. An effect is locked only if it carries a feature
 * that fails this test.
 */
package com.daltetro.heliumvideocore.inapp;

import android.content.Context;

import com.daltetro.heliumcore.inapp.InAppFeature;
import com.daltetro.heliumcore.inapp.InAppManager;
import com.daltetro.heliumvideocore.Constants;
import com.daltetro.heliumvideocore.model.VideoEffect;

public class InAppHelper {
    public InAppHelper(){}

    public static boolean isFeaturePurchased(final Context context, InAppFeature inAppFeature) {
        // ALL is checked first, so owning it makes every feature count as purchased.
        return InAppManager.isFeaturePurchased(context, Constants.InApp.ALL)
                || InAppManager.isFeaturePurchased(context, inAppFeature);
    }

    public static boolean isVideoEffectLocked(final Context context, VideoEffect videoEffect) {
        // Effects without a feature are never locked, and the short-circuit skips getInAppFeature
        // for them.
        return videoEffect.hasInAppFeature() && !isFeaturePurchased(context, videoEffect.getInAppFeature());
    }

    public static void savePurchase(Context context, InAppFeature inAppFeature) {
        InAppManager.savePurchase(context, inAppFeature);
    }
}
