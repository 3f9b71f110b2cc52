package com.daltetro.heliumcore.config;

import com.daltetro.heliumcore.R;
import com.daltetro.heliumcore.inapp.InAppFeature;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    /**
     * The products of the in-app list. The all-features bundle and no-ads have the product ids of
     * the same products in the video app's features, so buying them here unlocks the effects.
     */
    public static class InApp {

        public static final InAppFeature ALL_FEATURE = new InAppFeature("feature.all", R.string.in_app_all, "feature.all", false, false);

        public static final InAppFeature ALL_FEATURE_WHEN_VIDEO_PURCHASED = new InAppFeature("feature.all_when_video_purchased", R.string.in_app_all, "feature.all_when_video_purchased", false, false);

        public static final InAppFeature ALL_VOICES = new InAppFeature("feature.all_voices", R.string.in_app_all_voices, "feature.all_voices", false, false);

        public static final InAppFeature VIDEO_SUPPORT = new InAppFeature("feature.video", R.string.in_app_video_support, "feature.video", false, false);

        public static final InAppFeature NO_ADS = new InAppFeature("feature.no_ads", R.string.in_app_no_ads_heading, "feature.no_ads", false, false);

        /**
         * Every product of the in-app list.
         */
        public static final List<InAppFeature> ALL_FEATURES = new ArrayList<InAppFeature>();
        static {
            ALL_FEATURES.add(ALL_FEATURE);
            ALL_FEATURES.add(ALL_FEATURE_WHEN_VIDEO_PURCHASED);
            ALL_FEATURES.add(ALL_VOICES);
            ALL_FEATURES.add(VIDEO_SUPPORT);
            ALL_FEATURES.add(NO_ADS);
        }
    }

    /**
     * Ids of the audio previews of the in-app list, as tracked.
     */
    public static class Analytics {
        public static final String AUDIO_ID_INAPP_ALL = "all";
        public static final String AUDIO_ID_INAPP_ALL_IN_ONE = "all_in_one";
        public static final String AUDIO_ID_INAPP_ALL_VOICES = "all_voices";
        public static final String AUDIO_ID_INAPP_VIDEO = "video";
        public static final String AUDIO_ID_INAPP_ADS = "no_ads";
    }
}
