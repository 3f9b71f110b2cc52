/*
 * Checks how DailySurpriseEffectManager picks today's surprise effect and fills the daily-surprise
 * group. The manager keeps the first day of use as a long under the "daily_surprise_first_day"
 * preference, and the helper moves that value back to stand for later days. Day 0 gives
 * VERTIGO_FAST and day 5 gives CUSTOMFIXEDWARP_CUCUMBER from a fixed order. From day 6 the effect
 * comes from the provider's random list and stays the same on repeated calls.
 */
package com.daltetro.heliumvideochanger.surprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.daltetro.heliumcore.util.SharedPreferencesHelper;
import com.daltetro.heliumvideochanger.config.DailySurpriseEffectProvider;
import com.daltetro.heliumvideochanger.config.VideoEffectGroupProvider;
import com.daltetro.heliumvideocore.model.VideoEffect;
import com.daltetro.heliumvideocore.model.VideoEffectGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DailySurpriseEffectManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Makes the app's first day of surprises lie the given number of days before today. */
    private void firstUsedDaysAgo(int days) {
        // The manager is called first so the first-day value exists before it is read and shifted.
        DailySurpriseEffectManager.computeTodaysSurpriseVideoEffect(context);
        long today = SharedPreferencesHelper.getLongValue(context, "daily_surprise_first_day");
        // Subtracting days from the stored value moves the first day back; for example, 6 makes
        // today day 6 of use.
        SharedPreferencesHelper.saveLongValue(context, "daily_surprise_first_day", today - days);
    }

    @Test
    public void theFirstDaysTakeTheFixedEffectsInOrder() {
        // With no first day stored yet, today counts as day 0, which gives VERTIGO_FAST.
        assertEquals(VideoEffect.VERTIGO_FAST, DailySurpriseEffectManager.computeTodaysSurpriseVideoEffect(context));
        firstUsedDaysAgo(5);
        // Day 5 is the last fixed day tested here; the next test shows that day 6 already draws
        // from the random list.
        assertEquals(VideoEffect.CUSTOMFIXEDWARP_CUCUMBER, DailySurpriseEffectManager.computeTodaysSurpriseVideoEffect(context));
    }

    @Test
    public void laterDaysTakeARandomEffectThatStaysAllDay() {
        firstUsedDaysAgo(6);
        VideoEffect today = DailySurpriseEffectManager.computeTodaysSurpriseVideoEffect(context);
        assertTrue(DailySurpriseEffectProvider.getRandomDailySurpriseEffects().contains(today));
        // Five more calls return the same effect, so the pick does not change between calls on the
        // same day.
        for (int i = 0; i < 5; i++) {
            assertEquals(today, DailySurpriseEffectManager.computeTodaysSurpriseVideoEffect(context));
        }
    }

    @Test
    public void theSurpriseSlotShowsTodaysEffectAndCanBeSaved() {
        DailySurpriseEffectManager.configureVideoEffectGroups(context, VideoEffectGroupProvider.getVisibleVideoGroups());
        // Configuring twice still leaves the group holding a single SURPRISE effect, so a repeated
        // call does not add a duplicate.
        DailySurpriseEffectManager.configureVideoEffectGroups(context, VideoEffectGroupProvider.getVisibleVideoGroups());

        assertEquals(java.util.List.of(VideoEffect.SURPRISE), VideoEffectGroup.DAILY_SURPRISE.getVideoEffects());
        // The SURPRISE effect carries today's effect name; on day 0 that is the title of
        // VERTIGO_FAST.
        assertEquals(VideoEffect.VERTIGO_FAST.getTitleResId(), VideoEffect.SURPRISE.getEffectNameDailySurprise());
        // The surprise counts as unsaved until saveCurrentSurprise runs.
        assertFalse(DailySurpriseEffectManager.isCurrentSurpriseSaved(context));
        DailySurpriseEffectManager.saveCurrentSurprise(context);
        assertTrue(DailySurpriseEffectManager.isCurrentSurpriseSaved(context));
    }
}
