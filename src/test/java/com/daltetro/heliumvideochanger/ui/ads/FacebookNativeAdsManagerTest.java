/*
 * Checks that FacebookNativeAdsManager loads the offered native ad, keeps only one ad view on an
 * overlay however often it attaches, and clears the overlay once the NO_ADS purchase is saved. The
 * offered ad is shared state in the NativeAd stub, which tearDown resets.
 */
package com.daltetro.heliumvideochanger.ui.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.daltetro.heliumcore.inapp.InAppManager;
import com.daltetro.heliumvideocore.Constants;
import com.facebook.ads.NativeAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookNativeAdsManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout overlay = new FrameLayout(activity);

    @After
    public void tearDown() {
        NativeAd.reset();
    }

    @Test
    public void theLoadedAdReplacesTheShownOneUntilNoAdsIsOwned() {
        // An ad with title, body and action text is offered before setup, so the load started by
        // setupAdsIfNeeded finds it; idling the looper then delivers the load result.
        NativeAd.offerAd("Title", "Body", "Install");
        FacebookNativeAdsManager manager = new FacebookNativeAdsManager(activity, "camera");
        manager.setupAdsIfNeeded();
        shadowOf(Looper.getMainLooper()).idle();

        manager.attachAdToOverlayIfNeeded(overlay);
        // Attaching twice still leaves one child, so a repeated attach replaces the ad view
        // instead of stacking a second one.
        manager.attachAdToOverlayIfNeeded(overlay);
        assertEquals(1, overlay.getChildCount());

        // Once NO_ADS is saved, the next attach removes the ad view and leaves the overlay empty.
        InAppManager.savePurchase(activity, Constants.InApp.NO_ADS);
        manager.attachAdToOverlayIfNeeded(overlay);
        assertEquals(0, overlay.getChildCount());
    }
}
