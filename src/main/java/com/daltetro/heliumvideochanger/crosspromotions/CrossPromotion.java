/*
 * Describes four promoted apps, each with a package name, a promotion image and a promotion text,
 * and decides whether and how each one is offered. showCrossPromotion checks whether the package
 * is installed. launchDownloadCrossPromotion opens the app's store page with a referrer query.
 * configureVideoEffectGroups drops single-effect groups whose promotion is already installed, or
 * whose promotion applies after NO_ADS has been purchased. It maps each effect's promotion string
 * to a constant through getCrossPromotionFromPackageName.
 */
package com.daltetro.heliumvideochanger.crosspromotions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daltetro.heliumcore.inapp.InAppManager;
import com.daltetro.heliumcore.util.ApplicationHelper;
import com.daltetro.heliumcore.util.ToastHelper;
import com.daltetro.heliumvideochanger.emotions.R;
import com.daltetro.heliumvideocore.Constants.InApp;
import com.daltetro.heliumvideocore.model.VideoEffectGroup;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Each cross promotion should have:
 * An string identifier,
 * A drawable resource that is going to be the promotion image,
 * A string resource that is going to be the promotion text
 */
public enum CrossPromotion {
    WARPING("com.daltetro.heliumvideochanger.warping", R.drawable.sample_image_daily_effect_customfixedwarp_longneck, R.string.cross_promotion_warping_text),
    MIRRORS("com.daltetro.heliumvideochanger.mirrors", R.drawable.sample_image_daily_effect_simura_left, R.string.cross_promotion_mirror_text),
    VINTAGE("com.daltetro.heliumvideochanger.vintage", R.drawable.sample_image_daily_effect_aging_grey_8mm, R.string.cross_promotion_retro_text),
    FULL("com.daltetro.heliumvideochanger.full", R.drawable.sample_image_daily_effect_holographic, R.string.cross_promotion_full_text);

    private final String packageName;
    private int imagePromotion;
    private int textPromotion;

    CrossPromotion(String packageName, int imagePromotion, int textPromotion) {
        this.packageName = packageName;
        this.imagePromotion = imagePromotion;
        this.textPromotion = textPromotion;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final int getImagePromotion() {
        return imagePromotion;
    }

    public final int getTextPromotion() {
        return textPromotion;
    }

    /*
     * Shows cross promotion if the app is not installed
     */
    public final boolean showCrossPromotion(final Context context) {
        // Returns true when the package is absent, meaning the promotion may be shown.
        return !ApplicationHelper.isAppInstalled(context.getPackageManager(), packageName);
    }

    public final boolean launchDownloadCrossPromotion(final Context context) {
        boolean launched = false;
        String playServiceURL;
        try {
            // This only probes for the Play Store package. If the lookup throws, for example
            // because the store is not installed, the https web URL is used instead.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            playServiceURL = "market://details?id=" + packageName;
        } catch (final Exception e) {
            playServiceURL = "https://play.google.com/store/apps/details?id=" + packageName;
        }

        // Add the referral parameter to the query
        playServiceURL += "&referrer=utm_source%3Dheliumvideo%26utm_medium%3Dcrosspromotion%26utm_campaign%3Deffectcrosspromotion";
        // Both URL forms already carry ?id=, which is why the referrer is appended with &. If
        // startActivity fails, launched stays false and a toast is shown instead of the exception
        // propagating.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playServiceURL)));
            launched = true;
        } catch (final Exception e) {
            ToastHelper.buildToast(context, "Oops!").show();
        }
        return launched;
    }

    public static void configureVideoEffectGroups(Context context, List<VideoEffectGroup> list) {
        CrossPromotion crossPromotion = null;
        // Removals are collected first and applied after the loop, because removing from the list
        // during the for-each loop could throw ConcurrentModificationException.
        List<VideoEffectGroup> videoEffectGroupsToRemove = new ArrayList<VideoEffectGroup>();
        for (VideoEffectGroup videoEffectGroup : list) {
            // Only groups that hold exactly one effect carrying a cross-promotion string are
            // examined. All other groups stay in the list.
            if (videoEffectGroup.hasOnlyOneVideoEffect() && videoEffectGroup.getFirstVideoEffect().hasCrossPromotion()) {
                crossPromotion = getCrossPromotionFromPackageName(
                        videoEffectGroup.getFirstVideoEffect().getCrossPromotion());

                // An unknown package string yields null, which skips the installed check but still
                // reaches the NO_ADS check. Example: WARPING installed → removed; not installed
                // but NO_ADS bought → removed; neither → kept.
                if (crossPromotion != null && !crossPromotion.showCrossPromotion(context)) {
                    Timber.v("Removing crosspromotion for " + crossPromotion.getPackageName() + " as it is installed ");
                    videoEffectGroupsToRemove.add(videoEffectGroup);

                // If the user has no ads, don't show cross promotion
                } else if (InAppManager.isFeaturePurchased(context, InApp.NO_ADS)) {
                    Timber.v("Removing crosspromotion for " + videoEffectGroup.getFirstVideoEffect().getCrossPromotion()
                            + " as it has NO_ADS purchased");
                    videoEffectGroupsToRemove.add(videoEffectGroup);
                }
            }
        }
        // The caller's list is changed in place, and nothing is returned.
        for (VideoEffectGroup videoEffectGroupToRemove : videoEffectGroupsToRemove) {
            list.remove(videoEffectGroupToRemove);
        }
    }

    /**
     * Scans all four constants. It returns null when none matches, and a null packageName also
     * gives null because equals(null) is false.
     */
    public static CrossPromotion getCrossPromotionFromPackageName(String packageName) {
        CrossPromotion crossPromotion = null;
        for (CrossPromotion current : CrossPromotion.values()) {
            if (current.getPackageName().equals(packageName)) {
                crossPromotion = current;
            }
        }
        return crossPromotion;
    }
}
