/*
 * Declares the purchasable in-app features as static InAppFeature instances, gathers them into
 * ALL_FEATURES, and ranks each with a revenue weight. Each feature gets an id string, a string
 * resource for its label and a second string; some also pass two boolean flags, whose meaning
 * InAppFeature defines. ALL_FEATURES is filled by a static block when InApp is first initialized,
 * so its order follows the order of the add calls. getInAppFeatureRevenueWeight compares a feature
 * against these same instances, so the fields and the weight rules must stay in step.
 */
package com.daltetro.heliumvideocore;

import com.daltetro.heliumcore.inapp.InAppFeature;
import com.daltetro.heliumvideocore.video.R;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    public static class InApp {

        /**
         * The effect features use the three-argument constructor, and in each of them the first
         * and third arguments are the same string.
         */
        public static InAppFeature LENS = new InAppFeature("feature.lens", R.string.in_app_effects_lens, "feature.lens");

        public static InAppFeature WARP = new InAppFeature("feature.warp", R.string.in_app_effects_warp, "feature.warp");

        public static InAppFeature MIRRORS = new InAppFeature("feature.mirrors", R.string.in_app_effects_mirrors, "feature.mirrors");

        public static InAppFeature CUSTOMCOLORS = new InAppFeature("feature.customcolors", R.string.in_app_effects_customcolors, "feature.customcolors");

        public static InAppFeature POLAROID = new InAppFeature("feature.polaroid", R.string.in_app_effects_polaroid, "feature.polaroid");

        public static InAppFeature EIGHTMM = new InAppFeature("feature.8mm", R.string.in_app_effects_8mm, "feature.8mm");

        public static InAppFeature EDGE = new InAppFeature("feature.edge", R.string.in_app_effects_edge, "feature.edge");

        public static InAppFeature PIXEL = new InAppFeature("feature.pixel", R.string.in_app_effects_pixel, "feature.pixel");

        public static InAppFeature RADIOACTIVITY = new InAppFeature("feature.radioactivity", R.string.in_app_effects_radioactivity, "feature.radioactivity");

        public static InAppFeature VERTIGO = new InAppFeature("feature.vertigo", R.string.in_app_effects_vertigo, "feature.vertigo");

        public static InAppFeature QUARK = new InAppFeature("feature.quark", R.string.in_app_effects_quark, "feature.quark");

        public static InAppFeature PSYCHEDELIC = new InAppFeature("feature.psychedelic", R.string.in_app_effects_psychedelic, "feature.psychedelic");

        public static InAppFeature NERVOUS = new InAppFeature("feature.nervous", R.string.in_app_effects_nervous, "feature.nervous");

        public static InAppFeature HOLOGRAPHY = new InAppFeature("feature.holography", R.string.in_app_effects_holography, "feature.holography");

        public static InAppFeature CHAMELEON = new InAppFeature("feature.chameleon", R.string.in_app_effects_chameleon, "feature.chameleon");

        /**
         * NO_ADS, ALL, ALL_ONLY_INAPP and ALL_EFFECTS pass false and false, DAILY_SURPRISE passes
         * true and false, and REMOVE_WATERMARK uses the three-argument form like the effects.
         */
        public static InAppFeature NO_ADS = new InAppFeature("feature.no_ads", R.string.in_app_no_ads_heading, "feature.no_ads", false, false);

        public static InAppFeature ALL = new InAppFeature("feature.all", R.string.in_app_all, "feature.all", false, false);

        public static InAppFeature REMOVE_WATERMARK = new InAppFeature("feature.watermark", R.string.in_app_remove_watermark, "feature.watermark");

        public static InAppFeature DAILY_SURPRISE = new InAppFeature("feature.daily_surprise", R.string.in_app_daily_surprise, "feature.daily_surprise", true, false);

        public static InAppFeature ALL_ONLY_INAPP = new InAppFeature("feature.all_only_inapp", R.string.in_app_all_only_inapp, "feature.all_only_inapp", false, false);

        public static InAppFeature ALL_EFFECTS = new InAppFeature("feature.all_effects", R.string.in_app_all_effects, "feature.all_effects", false, false);


        /**
         * List of all the features to purchase
         */
        public static List<InAppFeature> ALL_FEATURES = new ArrayList<InAppFeature>();
        static {
            // The fifteen effects are added first, then the six other features, for 21 entries; a
            // new feature field reaches this list only if it is also added here.
            ALL_FEATURES.add(InApp.LENS);
            ALL_FEATURES.add(InApp.WARP);
            ALL_FEATURES.add(InApp.MIRRORS);
            ALL_FEATURES.add(InApp.CUSTOMCOLORS);
            ALL_FEATURES.add(InApp.POLAROID);
            ALL_FEATURES.add(InApp.EIGHTMM);
            ALL_FEATURES.add(InApp.EDGE);
            ALL_FEATURES.add(InApp.PIXEL);
            ALL_FEATURES.add(InApp.RADIOACTIVITY);
            ALL_FEATURES.add(InApp.VERTIGO);
            ALL_FEATURES.add(InApp.QUARK);
            ALL_FEATURES.add(InApp.PSYCHEDELIC);
            ALL_FEATURES.add(InApp.NERVOUS);
            ALL_FEATURES.add(InApp.HOLOGRAPHY);
            ALL_FEATURES.add(InApp.CHAMELEON);
            ALL_FEATURES.add(InApp.NO_ADS);
            ALL_FEATURES.add(InApp.ALL);
            ALL_FEATURES.add(InApp.REMOVE_WATERMARK);
            ALL_FEATURES.add(InApp.DAILY_SURPRISE);
            ALL_FEATURES.add(InApp.ALL_ONLY_INAPP);
            ALL_FEATURES.add(InApp.ALL_EFFECTS);
        }

        /**
         * Checks run in order using InAppFeature.equals: the ALL bundles give 4, ALL_EFFECTS gives
         * 3, no-ads, watermark and daily surprise give 2. Any other feature gives 1, including
         * each single effect such as PIXEL and any feature not declared here. A null argument
         * throws NullPointerException, because equals is called on it.
         */
        public static int getInAppFeatureRevenueWeight(InAppFeature inAppFeature) {
            if (inAppFeature.equals(ALL) || inAppFeature.equals(ALL_ONLY_INAPP)) {
                return 4;
            } else if (inAppFeature.equals(ALL_EFFECTS)) {
                return 3;
            } else if (inAppFeature.equals(NO_ADS) || inAppFeature.equals(REMOVE_WATERMARK) || inAppFeature.equals(DAILY_SURPRISE)) {
                return 2;
            } else {
                // Every feature that matches none of the named checks lands here.
                return 1;
            }
        }

    }
}
