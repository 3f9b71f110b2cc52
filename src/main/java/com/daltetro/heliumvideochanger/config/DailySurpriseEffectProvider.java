/*
 * Builds two lists of video effects once, in the static initializer, and hands them out through
 * two static getters: the fixed list holds six effects and the random list holds eight. Callers
 * get the same list instance on every call, so anything one caller changes in a list is seen by
 * every later caller.
 */
package com.daltetro.heliumvideochanger.config;

import com.daltetro.heliumvideocore.model.VideoEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * Hold the effects that are used in the daily surprise.
 */
public class DailySurpriseEffectProvider {
    /**
     * Filled only by the static block below, in insertion order, so index 0 of the fixed list is
     * VERTIGO_FAST.
     */
    private static final List<VideoEffect> DAILY_SURPRISE_VIDEO_EFFECTS_FIXED_EMOTIONS = new ArrayList<VideoEffect>();
    private static final List<VideoEffect> DAILY_SURPRISE_VIDEO_EFFECTS_RANDOM_EMOTIONS = new ArrayList<VideoEffect>();
    static {
        DAILY_SURPRISE_VIDEO_EFFECTS_FIXED_EMOTIONS.add(VideoEffect.VERTIGO_FAST);
        DAILY_SURPRISE_VIDEO_EFFECTS_FIXED_EMOTIONS.add(VideoEffect.DOUBLE_LENS_VERY_BIG);
        DAILY_SURPRISE_VIDEO_EFFECTS_FIXED_EMOTIONS.add(VideoEffect.SIMURA_RIGHT);
        DAILY_SURPRISE_VIDEO_EFFECTS_FIXED_EMOTIONS.add(VideoEffect.CUSTOMCOLORS_SEPIA_WITH_8MM);
        DAILY_SURPRISE_VIDEO_EFFECTS_FIXED_EMOTIONS.add(VideoEffect.EDGEBLUR_RED);
        DAILY_SURPRISE_VIDEO_EFFECTS_FIXED_EMOTIONS.add(VideoEffect.CUSTOMFIXEDWARP_CUCUMBER);

        // The eight random effects keep this order, so an index a caller picks maps straight onto
        // this sequence.
        DAILY_SURPRISE_VIDEO_EFFECTS_RANDOM_EMOTIONS.add(VideoEffect.MOSAIC);
        DAILY_SURPRISE_VIDEO_EFFECTS_RANDOM_EMOTIONS.add(VideoEffect.RIPPLE);
        DAILY_SURPRISE_VIDEO_EFFECTS_RANDOM_EMOTIONS.add(VideoEffect.PUP);
        DAILY_SURPRISE_VIDEO_EFFECTS_RANDOM_EMOTIONS.add(VideoEffect.QUARK);
        DAILY_SURPRISE_VIDEO_EFFECTS_RANDOM_EMOTIONS.add(VideoEffect.TRANSFORM);
        DAILY_SURPRISE_VIDEO_EFFECTS_RANDOM_EMOTIONS.add(VideoEffect.CYCLE);
        DAILY_SURPRISE_VIDEO_EFFECTS_RANDOM_EMOTIONS.add(VideoEffect.CUSTOMCOLORS_NEGATIVE);
        DAILY_SURPRISE_VIDEO_EFFECTS_RANDOM_EMOTIONS.add(VideoEffect.CUSTOMFIXEDWARP_AUTOMOVE);
    }

    /**
     * @return the fixed list of daily surprise effects
     */
    public static List<VideoEffect> getFixedDailySurpriseEffects() {
        // Returns the backing list itself rather than a copy; the random getter below works the
        // same way.
        return DAILY_SURPRISE_VIDEO_EFFECTS_FIXED_EMOTIONS;
    }

    /**
     * @return the list of random daily surprise effects
     */
    public static List<VideoEffect> getRandomDailySurpriseEffects() {
        return DAILY_SURPRISE_VIDEO_EFFECTS_RANDOM_EMOTIONS;
    }
}
