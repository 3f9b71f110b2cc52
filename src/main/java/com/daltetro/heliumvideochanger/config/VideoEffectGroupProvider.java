/*
 * Assembles an ordered list of fifteen effect groups once, when the class loads, and exposes it
 * through getVisibleVideoGroups. Fourteen of the entries are whatever VideoEffectGroup.add returns
 * after one effect is passed to a group constant. DAILY_SURPRISE is appended last, and no effect
 * is added to it here.
 */
package com.daltetro.heliumvideochanger.config;

import com.daltetro.heliumvideocore.model.VideoEffect;
import com.daltetro.heliumvideocore.model.VideoEffectGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Different grouped effects.
 */
public class VideoEffectGroupProvider {

    // List that holds the different groups of effects
    private static final List<VideoEffectGroup> videoEffectGroups;

    static {
        videoEffectGroups = new ArrayList<VideoEffectGroup>();

        // Each add call runs during static initialization, so it happens the first time this class
        // is used. The order of these lines is the order callers receive.
        videoEffectGroups.add(VideoEffectGroup.NOOPERATION.add(VideoEffect.NOOPERATION));
        videoEffectGroups.add(VideoEffectGroup.SUPER_HAPPY.add(VideoEffect.LENS_VERY_BIG));
        videoEffectGroups.add(VideoEffectGroup.HAPPY.add(VideoEffect.CUSTOMFIXEDWARP_HAPPY));
        videoEffectGroups.add(VideoEffectGroup.NERDY.add(VideoEffect.DOUBLE_LENS));
        videoEffectGroups.add(VideoEffectGroup.ANGRY.add(VideoEffect.CUSTOMFIXEDWARP_ANGRY));
        videoEffectGroups.add(VideoEffectGroup.STRESSED.add(VideoEffect.NERVOUS_STANDARD));
        videoEffectGroups.add(VideoEffectGroup.SAD.add(VideoEffect.CUSTOMFIXEDWARP_SAD));
        videoEffectGroups.add(VideoEffectGroup.DAY_DREAMING.add(VideoEffect.EDGEBLUR_MUSHROOM));
        videoEffectGroups.add(VideoEffectGroup.CONFUSED.add(VideoEffect.COLORFULSTREAK));
        videoEffectGroups.add(VideoEffectGroup.ENERGETIC.add(VideoEffect.SPARK_FIXED));
        videoEffectGroups.add(VideoEffectGroup.FLAT.add(VideoEffect.EDGE));
        videoEffectGroups.add(VideoEffectGroup.OLD.add(VideoEffect.AGING_WITH_8MM));
        videoEffectGroups.add(VideoEffectGroup.ON_FIRE.add(VideoEffect.BURNING));
        videoEffectGroups.add(VideoEffectGroup.PUZZLED.add(VideoEffect.PUZZLE));
        // Listed as it stands, with no effect attached to it here.
        videoEffectGroups.add(VideoEffectGroup.DAILY_SURPRISE);
    }

    /**
     * @return List of visible group of effects ready to be shown
     */
    public static List<VideoEffectGroup> getVisibleVideoGroups() {
        // Returns the shared list instance, so a caller that removes entries changes the list for
        // every later caller.
        return videoEffectGroups;
    }

}
