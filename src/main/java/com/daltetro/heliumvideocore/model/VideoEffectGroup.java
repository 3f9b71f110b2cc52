package com.daltetro.heliumvideocore.model;

import com.daltetro.heliumcore.inapp.InAppFeature;
import com.daltetro.heliumvideocore.video.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A group of video effects shown as one entry of the effect list. Groups start empty; the app's
 * configuration adds their effects. A group whose effects are always shown lists them in the
 * sub-effect list even when it holds only one.
 */
public enum VideoEffectGroup {

    NOOPERATION(R.string.video_effect_group_nooperation, false),
    SUPER_HAPPY(R.string.video_effect_group_super_happy, true),
    HAPPY(R.string.video_effect_group_happy, true),
    NERDY(R.string.video_effect_group_nerdy, true),
    ANGRY(R.string.video_effect_group_angry, true),
    STRESSED(R.string.video_effect_group_stressed, true),
    SAD(R.string.video_effect_group_sad, true),
    DAY_DREAMING(R.string.video_effect_group_day_dreaming, true),
    CONFUSED(R.string.video_effect_group_confused, true),
    ENERGETIC(R.string.video_effect_group_energetic, true),
    FLAT(R.string.video_effect_group_flat, true),
    OLD(R.string.video_effect_group_old, true),
    ON_FIRE(R.string.video_effect_group_on_fire, true),
    PUZZLED(R.string.video_effect_group_puzzled, true),
    DAILY_SURPRISE(R.string.video_effect_group_daily_surprise, true),
    CUSTOMCOLORS(R.string.video_effect_group_customcolors, true),
    MIRRORS(R.string.video_effect_group_mirrors, true),
    WARP(R.string.video_effect_group_warp, true);

    private final int titleResId;
    private final boolean showEffectsAlways;
    private final List<VideoEffect> videoEffects = new ArrayList<VideoEffect>();

    VideoEffectGroup(int titleResId, boolean showEffectsAlways) {
        this.titleResId = titleResId;
        this.showEffectsAlways = showEffectsAlways;
    }

    /**
     * Adds the effect to this group, which becomes its parent.
     *
     * @return this group
     */
    public final VideoEffectGroup add(VideoEffect videoEffect) {
        videoEffects.add(videoEffect);
        videoEffect.setParentVideoEffectGroup(this);
        return this;
    }

    public final String getInternalName() {
        return name().toLowerCase(Locale.US);
    }

    public final int getTitleResId() {
        return titleResId;
    }

    public final List<VideoEffect> getVideoEffects() {
        return videoEffects;
    }

    /**
     * @return the first effect, or null when the group has none
     */
    public final VideoEffect getFirstVideoEffect() {
        return videoEffects.isEmpty() ? null : videoEffects.get(0);
    }

    /**
     * The effect a tap on the group selects: its first one.
     */
    public final VideoEffect getDefaultVideoEffect() {
        return getFirstVideoEffect();
    }

    public final boolean hasOnlyOneVideoEffect() {
        return videoEffects.size() == 1;
    }

    public final boolean shouldShowEffectsAlways() {
        return showEffectsAlways;
    }

    public final boolean hasAnyInAppFeature() {
        return getInAppFeature() != null;
    }

    /**
     * @return the in-app feature of the group's first effect that has one, or null
     */
    public final InAppFeature getInAppFeature() {
        for (VideoEffect videoEffect : videoEffects) {
            if (videoEffect.hasInAppFeature()) {
                return videoEffect.getInAppFeature();
            }
        }
        return null;
    }
}
