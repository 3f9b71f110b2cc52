package com.daltetro.heliumvideocore.model;

import android.content.Context;

import com.daltetro.heliumcore.inapp.InAppFeature;
import com.daltetro.heliumcore.model.VoiceEffect;
import com.daltetro.heliumcore.tracking.Tracking;
import com.daltetro.heliumcore.util.SharedPreferencesHelper;
import com.daltetro.heliumvideocore.Constants.InApp;
import com.daltetro.heliumvideocore.model.videoeffect.extras.SimpleSuggestion;
import com.daltetro.heliumvideocore.model.videoeffect.extras.VideoEffectExtras;
import com.daltetro.heliumvideocore.video.R;

import java.util.Locale;

/**
 * The video effects the camera applies. Each one has its title, the sample picture shown when it
 * is the daily surprise (NO_SAMPLE when it never is), the in-app feature that unlocks it (its
 * family's, none for NOOPERATION and SURPRISE) and its extras. SURPRISE is the daily surprise
 * slot: it stands for the effect of the day set by setSurpriseVideoEffect.
 */
public enum VideoEffect {

    NOOPERATION(R.string.video_effect_nooperation, null),
    SURPRISE(R.string.video_effect_surprise, null),
    LENS_BIG(R.string.video_effect_lens_big, InApp.LENS),
    LENS_VERY_BIG(R.string.video_effect_lens_very_big, InApp.LENS),
    DOUBLE_LENS(R.string.video_effect_double_lens, InApp.LENS),
    DOUBLE_LENS_VERY_BIG(R.string.video_effect_double_lens_very_big, R.drawable.sample_image_daily_effect_double_lens_very_big, InApp.LENS, null),
    CUSTOMFIXEDWARP_HAPPY(R.string.video_effect_customfixedwarp_happy, InApp.WARP),
    CUSTOMFIXEDWARP_ANGRY(R.string.video_effect_customfixedwarp_angry, InApp.WARP),
    CUSTOMFIXEDWARP_SAD(R.string.video_effect_customfixedwarp_sad, VideoEffect.NO_SAMPLE, InApp.WARP,
            new VideoEffectExtras(new SimpleSuggestion(R.string.suggestion_warp_sad, Tracking.Values.SUGGESTION_WARP_SAD))),
    CUSTOMFIXEDWARP_CUCUMBER(R.string.video_effect_customfixedwarp_cucumber, R.drawable.sample_image_daily_effect_customfixedwarp_cucumber, InApp.WARP, null),
    CUSTOMFIXEDWARP_AUTOMOVE(R.string.video_effect_customfixedwarp_automove, R.drawable.sample_image_daily_effect_customfixedwarp_automove, InApp.WARP, null),
    SIMURA_RIGHT(R.string.video_effect_simura_right, R.drawable.sample_image_daily_effect_simura_right, InApp.MIRRORS, null),
    SIMURA_TOP(R.string.video_effect_simura_top, InApp.MIRRORS),
    CUSTOMCOLORS_SEPIA(R.string.video_effect_customcolors_sepia, InApp.CUSTOMCOLORS),
    CUSTOMCOLORS_NEGATIVE(R.string.video_effect_customcolors_negative, R.drawable.sample_image_daily_effect_customcolors_negative, InApp.CUSTOMCOLORS, null),
    CUSTOMCOLORS_SEPIA_WITH_8MM(R.string.video_effect_customcolors_sepia_with_8mm, R.drawable.sample_image_daily_effect_customcolors_sepia_with_8mm, InApp.EIGHTMM, null),
    AGING_WITH_8MM(R.string.video_effect_aging_with_8mm, InApp.EIGHTMM),
    NERVOUS_STANDARD(R.string.video_effect_nervous_standard, VideoEffect.NO_SAMPLE, InApp.NERVOUS,
            new VideoEffectExtras(new SimpleSuggestion(R.string.suggestion_nervous_copy, Tracking.Values.SUGGESTION_NERVOUS_COPY))),
    EDGE(R.string.video_effect_edge, InApp.EDGE),
    EDGEBLUR_MUSHROOM(R.string.video_effect_edgeblur_mushroom, InApp.EDGE),
    EDGEBLUR_RED(R.string.video_effect_edgeblur_red, R.drawable.sample_image_daily_effect_edgeblur_red, InApp.EDGE, null),
    COLORFULSTREAK(R.string.video_effect_colorfulstreak, InApp.PSYCHEDELIC),
    RIPPLE(R.string.video_effect_ripple, R.drawable.sample_image_daily_effect_ripple, InApp.PSYCHEDELIC, null),
    CYCLE(R.string.video_effect_cycle, R.drawable.sample_image_daily_effect_cycle, InApp.PSYCHEDELIC, null),
    SPARK_FIXED(R.string.video_effect_spark_fixed, InApp.RADIOACTIVITY),
    BURNING(R.string.video_effect_burning, InApp.RADIOACTIVITY),
    PUZZLE(R.string.video_effect_puzzle, InApp.PIXEL),
    MOSAIC(R.string.video_effect_mosaic, R.drawable.sample_image_daily_effect_mosaic, InApp.PIXEL, null),
    PUP(R.string.video_effect_pup, R.drawable.sample_image_daily_effect_pup, InApp.WARP, null),
    TRANSFORM(R.string.video_effect_transform, R.drawable.sample_image_daily_effect_transform, InApp.WARP, null),
    VERTIGO_FAST(R.string.video_effect_vertigo_fast, R.drawable.sample_image_daily_effect_vertigo_fast, InApp.VERTIGO, null),
    QUARK(R.string.video_effect_quark, R.drawable.sample_image_daily_effect_quark, InApp.QUARK, null);

    /**
     * Sample resource id of an effect that is never a daily surprise.
     */
    public static final int NO_SAMPLE = -1;
    private static final String USED_KEY_PREFIX = "video_effect_used_";

    private final int titleResId;
    private final int sampleResId;
    private final InAppFeature inAppFeature;
    private final VideoEffectExtras videoEffectExtras;
    private VideoEffectGroup parentVideoEffectGroup;
    private VideoEffect surpriseVideoEffect;

    VideoEffect(int titleResId, InAppFeature inAppFeature) {
        this(titleResId, NO_SAMPLE, inAppFeature, null);
    }

    VideoEffect(int titleResId, int sampleResId, InAppFeature inAppFeature, VideoEffectExtras videoEffectExtras) {
        this.titleResId = titleResId;
        this.sampleResId = sampleResId;
        this.inAppFeature = inAppFeature;
        this.videoEffectExtras = videoEffectExtras;
    }

    /**
     * Name used by the effect engine and in tracking, e.g. "lens_big".
     */
    public final String getInternalName() {
        return name().toLowerCase(Locale.US);
    }

    public final int getTitleResId() {
        return titleResId;
    }

    /**
     * The sample picture; SURPRISE shows the one of the effect of the day.
     */
    public final int getSampleResId() {
        return isSurprise() && surpriseVideoEffect != null ? surpriseVideoEffect.getSampleResId() : sampleResId;
    }

    /**
     * The name shown for the daily surprise: SURPRISE is named after the effect of the day.
     */
    public final int getEffectNameDailySurprise() {
        return isSurprise() && surpriseVideoEffect != null ? surpriseVideoEffect.getTitleResId() : titleResId;
    }

    public final boolean isSurprise() {
        return this == SURPRISE;
    }

    /**
     * Sets the effect of the day that SURPRISE stands for.
     */
    public final void setSurpriseVideoEffect(VideoEffect videoEffect) {
        this.surpriseVideoEffect = videoEffect;
    }

    public final VideoEffect getSurpriseVideoEffect() {
        return surpriseVideoEffect;
    }

    public final boolean hasInAppFeature() {
        return inAppFeature != null;
    }

    public final InAppFeature getInAppFeature() {
        return inAppFeature;
    }

    /**
     * No effect of this app promotes another app.
     */
    public final boolean hasCrossPromotion() {
        return false;
    }

    public final String getCrossPromotion() {
        return null;
    }

    /**
     * No effect of this app records with a voice of its own.
     */
    public final boolean hasFixedVoiceEffect() {
        return false;
    }

    public final VoiceEffect getFixedVoiceEffect() {
        return null;
    }

    /**
     * No effect of this app has a fixed option.
     */
    public final VideoEffectOption getVideoEffectOption() {
        return null;
    }

    public final boolean hasVideoEffectExtras() {
        return videoEffectExtras != null;
    }

    public final VideoEffectExtras getVideoEffectExtras() {
        return videoEffectExtras;
    }

    public final VideoEffectGroup getParentVideoEffectGroup() {
        return parentVideoEffectGroup;
    }

    final void setParentVideoEffectGroup(VideoEffectGroup videoEffectGroup) {
        this.parentVideoEffectGroup = videoEffectGroup;
    }

    /**
     * Whether the user has used this effect before.
     */
    public final boolean hasBeenUsed(Context context) {
        return SharedPreferencesHelper.getBooleanValue(context, USED_KEY_PREFIX + getInternalName());
    }

    /**
     * Records that the user has used this effect.
     */
    public final void justUsed(Context context) {
        SharedPreferencesHelper.saveBooleanValue(context, USED_KEY_PREFIX + getInternalName(), true);
    }
}
