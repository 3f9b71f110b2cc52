package com.daltetro.heliumvideochanger.surprise;

import android.content.Context;

import com.daltetro.heliumcore.util.SharedPreferencesHelper;
import com.daltetro.heliumvideochanger.config.DailySurpriseEffectProvider;
import com.daltetro.heliumvideocore.model.VideoEffect;
import com.daltetro.heliumvideocore.model.VideoEffectGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The daily surprise: one effect a day. On the first days of use it takes the fixed effects in
 * order, then a random one of the day, the same for the whole day.
 */
public class DailySurpriseEffectManager {

    private static final String FIRST_SURPRISE_DAY = "daily_surprise_first_day";
    private static final String SAVED_SURPRISE_PREFIX = "daily_surprise_saved_";

    /**
     * Sets today's effect in the SURPRISE slot and puts the slot in the DAILY_SURPRISE group, with
     * each surprise the user saved beside it.
     */
    public static void configureVideoEffectGroups(Context context, List<VideoEffectGroup> videoEffectGroups) {
        VideoEffect.SURPRISE.setSurpriseVideoEffect(computeTodaysSurpriseVideoEffect(context));
        if (!videoEffectGroups.contains(VideoEffectGroup.DAILY_SURPRISE)) {
            return;
        }
        List<VideoEffect> offered = new ArrayList<VideoEffect>(Collections.singletonList(VideoEffect.SURPRISE));
        offered.addAll(DailySurpriseEffectProvider.getFixedDailySurpriseEffects());
        offered.addAll(DailySurpriseEffectProvider.getRandomDailySurpriseEffects());
        for (VideoEffect videoEffect : offered) {
            if ((videoEffect.isSurprise() || isSaved(context, videoEffect))
                    && !VideoEffectGroup.DAILY_SURPRISE.getVideoEffects().contains(videoEffect)) {
                VideoEffectGroup.DAILY_SURPRISE.add(videoEffect);
            }
        }
    }

    public static VideoEffect computeTodaysSurpriseVideoEffect(Context context) {
        long today = getToday();
        long firstDay = SharedPreferencesHelper.getLongValue(context, FIRST_SURPRISE_DAY);
        if (firstDay == 0) {
            firstDay = today;
            SharedPreferencesHelper.saveLongValue(context, FIRST_SURPRISE_DAY, firstDay);
        }
        List<VideoEffect> fixedEffects = DailySurpriseEffectProvider.getFixedDailySurpriseEffects();
        List<VideoEffect> randomEffects = DailySurpriseEffectProvider.getRandomDailySurpriseEffects();
        long dayOfUse = today - firstDay;
        if (dayOfUse >= 0 && dayOfUse < fixedEffects.size()) {
            return fixedEffects.get((int) dayOfUse);
        }
        // Seeded with the day, so every call of the same day picks the same effect.
        return randomEffects.get(new Random(today).nextInt(randomEffects.size()));
    }

    /**
     * Keeps today's surprise effect for the user.
     */
    public static void saveCurrentSurprise(Context context) {
        SharedPreferencesHelper.saveBooleanValue(context,
                SAVED_SURPRISE_PREFIX + computeTodaysSurpriseVideoEffect(context).getInternalName(), true);
    }

    public static boolean isCurrentSurpriseSaved(Context context) {
        return isSaved(context, computeTodaysSurpriseVideoEffect(context));
    }

    private static boolean isSaved(Context context, VideoEffect videoEffect) {
        return SharedPreferencesHelper.getBooleanValue(context, SAVED_SURPRISE_PREFIX + videoEffect.getInternalName());
    }

    /**
     * Days since the epoch in the device's time zone: the surprise changes at local midnight.
     */
    private static long getToday() {
        Calendar calendar = Calendar.getInstance();
        long localMillis = calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        return TimeUnit.MILLISECONDS.toDays(localMillis);
    }
}
