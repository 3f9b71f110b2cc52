/*
 * Checks the list of visible effect groups returned by VideoEffectGroupProvider and how
 * InAppHelper decides whether an effect is locked. The first test fixes the order and the single
 * effect of the first fourteen groups, plus the trailing daily-surprise group. The second grants
 * one feature through a saved purchase. The third runs the full InAppManager startup against the
 * billing service stub. The stub keeps recorded purchases as shared state, which tearDown clears.
 */
package com.daltetro.heliumvideochanger.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.daltetro.heliumcore.config.Constants;
import com.daltetro.heliumcore.inapp.InAppFeature;
import com.daltetro.heliumcore.inapp.InAppManager;
import com.daltetro.heliumvideocore.Constants.InApp;
import com.daltetro.heliumvideocore.inapp.InAppHelper;
import com.daltetro.heliumvideocore.model.VideoEffect;
import com.daltetro.heliumvideocore.model.VideoEffectGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoEffectGroupProviderTest {

    /**
     * The activity serves as the context for every purchase lookup and save in these tests.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        InAppBillingService.reset();
    }

    @Test
    public void theVisibleGroupsComeInOrderEachWithItsEffect() {
        List<VideoEffectGroup> visibleGroups = VideoEffectGroupProvider.getVisibleVideoGroups();
        List<String> groups = new ArrayList<>();
        // Only the first 14 groups are compared by name and effects; the fifteenth is checked
        // separately below by identity alone.
        for (VideoEffectGroup group : visibleGroups.subList(0, 14)) {
            groups.add(group + "=" + group.getVideoEffects());
        }
        // Each entry reads name=[effects], so every one of these groups is expected to carry
        // exactly one effect.
        assertEquals(List.of("NOOPERATION=[NOOPERATION]", "SUPER_HAPPY=[LENS_VERY_BIG]",
                "HAPPY=[CUSTOMFIXEDWARP_HAPPY]", "NERDY=[DOUBLE_LENS]", "ANGRY=[CUSTOMFIXEDWARP_ANGRY]",
                "STRESSED=[NERVOUS_STANDARD]", "SAD=[CUSTOMFIXEDWARP_SAD]", "DAY_DREAMING=[EDGEBLUR_MUSHROOM]",
                "CONFUSED=[COLORFULSTREAK]", "ENERGETIC=[SPARK_FIXED]", "FLAT=[EDGE]", "OLD=[AGING_WITH_8MM]",
                "ON_FIRE=[BURNING]", "PUZZLED=[PUZZLE]"), groups);
        // the daily surprise slot is added to the last group on start (DailySurpriseEffectManager)
        assertEquals(VideoEffectGroup.DAILY_SURPRISE, visibleGroups.get(14));
        assertEquals(15, visibleGroups.size());
        // DOUBLE_LENS points back to NERDY, and NERDY requires LENS, which is why saving LENS in
        // the next test unlocks DOUBLE_LENS.
        assertEquals(VideoEffectGroup.NERDY, VideoEffect.DOUBLE_LENS.getParentVideoEffectGroup());
        assertEquals(InApp.LENS, VideoEffectGroup.NERDY.getInAppFeature());
    }

    @Test
    public void anEffectIsLockedUntilItsFeatureOrAllIsPurchased() {
        VideoEffectGroupProvider.getVisibleVideoGroups();
        // NOOPERATION starts unlocked while both lens effects start locked.
        assertFalse(InAppHelper.isVideoEffectLocked(activity, VideoEffect.NOOPERATION));
        assertTrue(InAppHelper.isVideoEffectLocked(activity, VideoEffect.LENS_VERY_BIG));
        assertTrue(InAppHelper.isVideoEffectLocked(activity, VideoEffect.DOUBLE_LENS));

        // Saving LENS unlocks LENS_VERY_BIG as well as DOUBLE_LENS, but CUSTOMFIXEDWARP_HAPPY
        // stays locked, so one purchase opens only the effects tied to its feature.
        InAppHelper.savePurchase(activity, InApp.LENS);
        assertFalse(InAppHelper.isVideoEffectLocked(activity, VideoEffect.LENS_VERY_BIG));
        assertFalse(InAppHelper.isVideoEffectLocked(activity, VideoEffect.DOUBLE_LENS));
        assertTrue(InAppHelper.isVideoEffectLocked(activity, VideoEffect.CUSTOMFIXEDWARP_HAPPY));
    }

    @Test
    public void everyEffectUnlocksOnceTheStoreReportsTheAllFeaturesBundleBought() {
        // Async tasks run inline on the calling thread, and the main looper is idled afterwards so
        // callbacks they post are delivered before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The store reports the all-features product as owned before the manager starts, so
        // initialize finds it during its inventory query.
        InAppBillingService.recordPurchase(Constants.InApp.ALL_FEATURE.getProductId());

        // The callback ignores every event; the assertions read the lock state after initialize
        // and the idle, not anything the callback received.
        new InAppManager(activity, "", Constants.InApp.ALL_FEATURES, new InAppManagerCallbackIgnored()).initialize();
        shadowOf(Looper.getMainLooper()).idle();

        for (VideoEffectGroup group : VideoEffectGroupProvider.getVisibleVideoGroups()) {
            for (VideoEffect effect : group.getVideoEffects()) {
                // The effect name is the failure message, so a failure names the effect that
                // stayed locked.
                assertFalse(effect.name(), InAppHelper.isVideoEffectLocked(activity, effect));
            }
        }
    }

    /**
     * Every UICallback method is a no-op; the InAppManager constructor requires a callback, and
     * this test needs none of its events.
     */
    private static class InAppManagerCallbackIgnored implements InAppManager.UICallback {
        @Override
        public void update(InAppFeature feature, boolean isPurchased, String price, boolean purchasedNow) {
        }

        @Override
        public void onInventoryFinished() {
        }

        @Override
        public void onPurchaseSuccessful(InAppFeature feature) {
        }

        @Override
        public void onPurchaseCancelled(InAppFeature feature) {
        }
    }
}
