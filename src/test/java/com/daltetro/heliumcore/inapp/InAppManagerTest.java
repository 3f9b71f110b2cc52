/*
 * Exercises InAppManager against InAppBillingService, whose recorded purchases tearDown clears
 * with reset. The callback turns each UI event into one string in reports, so a test compares the
 * whole sequence of events in a single equals. Each test runs initialize and drains the main
 * looper before it asserts or purchases. The tests cover the inventory report for every feature, a
 * purchase that ends cancelled and leaves the feature unsaved, and a product the store already
 * owns being kept as purchased.
 */
package com.daltetro.heliumcore.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.daltetro.heliumcore.config.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppManagerTest {

    /**
     * One line per callback, in call order.
     */
    private final List<String> reports = new ArrayList<>();
    private final InAppManager.UICallback callback = new InAppManager.UICallback() {
        @Override
        public void update(InAppFeature feature, boolean isPurchased, String price, boolean purchasedNow) {
            reports.add(feature + " purchased=" + isPurchased + " price=" + price + " now=" + purchasedNow);
        }

        @Override
        public void onInventoryFinished() {
            reports.add("inventory finished");
        }

        @Override
        public void onPurchaseSuccessful(InAppFeature feature) {
            reports.add("successful " + feature);
        }

        @Override
        public void onPurchaseCancelled(InAppFeature feature) {
            reports.add("cancelled " + feature);
        }
    };
    private Activity activity;
    private InAppManager inAppManager;

    @Before
    public void setUp() {
        // Background tasks run inline on the calling thread; their results are still posted to the
        // main looper, which the tests drain with idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // All of Constants.InApp.ALL_FEATURES are managed, which is why initialize reports five
        // features.
        inAppManager = new InAppManager(activity, "", Constants.InApp.ALL_FEATURES, callback);
    }

    @After
    public void tearDown() {
        // Clears what recordPurchase stored, so one test's owned product does not carry into the
        // next.
        InAppBillingService.reset();
    }

    @Test
    public void initializeReportsEachFeatureThenTheEndOfTheInventory() {
        inAppManager.initialize();
        shadowOf(Looper.getMainLooper()).idle();

        // Each feature once, in this order, then the end of the inventory once.
        assertEquals(List.of(
                "feature.all purchased=false price=0,99 € now=false",
                "feature.all_when_video_purchased purchased=false price=0,99 € now=false",
                "feature.all_voices purchased=false price=0,99 € now=false",
                "feature.video purchased=false price=0,99 € now=false",
                "feature.no_ads purchased=false price=0,99 € now=false",
                "inventory finished"), reports);
    }

    @Test
    public void aPurchaseEndsCancelledAndUnpaid() {
        inAppManager.initialize();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the inventory reports so only the purchase outcome is left to compare.
        reports.clear();

        inAppManager.purchase(Constants.InApp.NO_ADS);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("cancelled feature.no_ads"), reports);
        // A cancelled purchase leaves the feature unsaved.
        assertFalse(InAppManager.isFeaturePurchased(activity, Constants.InApp.NO_ADS));
    }

    @Test
    public void aProductTheStoreReportsOwnedIsKeptAsPurchased() {
        // Recorded before initialize, so the inventory query finds the product owned.
        InAppBillingService.recordPurchase("feature.all_voices");
        inAppManager.initialize();
        shadowOf(Looper.getMainLooper()).idle();

        // Index 2 is all_voices in the inventory order the first test shows.
        assertEquals("feature.all_voices purchased=true price=0,99 € now=false", reports.get(2));
        assertEquals(true, InAppManager.isFeaturePurchased(activity, Constants.InApp.ALL_VOICES));
        // Owning one product does not mark the all-features product as purchased.
        assertFalse(InAppManager.isFeaturePurchased(activity, Constants.InApp.ALL_FEATURE));
    }
}
