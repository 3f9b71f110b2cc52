/*
 * Exercises CrossPromotion in five areas: looking a promotion up by package name, showing a
 * promotion only while its app is missing, the store intent a download launches, the failure path
 * when no activity can take that intent, and filtering the visible effect groups. Each test gets
 * its own Activity from the field initialiser.
 */
package com.daltetro.heliumvideochanger.crosspromotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.daltetro.heliumvideochanger.config.VideoEffectGroupProvider;
import com.daltetro.heliumvideocore.model.VideoEffectGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void eachPromotionIsFoundByItsPackage() {
        for (CrossPromotion crossPromotion : CrossPromotion.values()) {
            // The round trip maps every constant's package name back to that same constant, which
            // also means no two constants can share a package name.
            assertEquals(crossPromotion, CrossPromotion.getCrossPromotionFromPackageName(crossPromotion.getPackageName()));
        }
        // An unknown package yields null rather than some default promotion.
        assertNull(CrossPromotion.getCrossPromotionFromPackageName("com.example.unknown"));
    }

    @Test
    public void aPromotionShowsUntilItsAppIsInstalled() {
        // The promotion shows while its package is absent from the shadow package manager;
        // installing a PackageInfo with that name makes showCrossPromotion return false.
        assertTrue(CrossPromotion.MIRRORS.showCrossPromotion(activity));
        PackageInfo installed = new PackageInfo();
        installed.packageName = CrossPromotion.MIRRORS.getPackageName();
        Shadows.shadowOf(activity.getPackageManager()).installPackage(installed);
        assertFalse(CrossPromotion.MIRRORS.showCrossPromotion(activity));
    }

    @Test
    public void theDownloadOpensTheStorePageWithTheReferrer() {
        // A true return means the store intent was started, and the shadow keeps it for
        // inspection.
        assertTrue(CrossPromotion.VINTAGE.launchDownloadCrossPromotion(activity));
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The data is the store details page for the promoted package, followed by a URL-encoded
        // referrer that carries source, medium and campaign values.
        assertEquals("https://play.google.com/store/apps/details?id=com.daltetro.heliumvideochanger.vintage"
                + "&referrer=utm_source%3Dheliumvideo%26utm_medium%3Dcrosspromotion%26utm_campaign%3Deffectcrosspromotion",
                intent.getDataString());
    }

    @Test
    public void aDownloadNothingCanOpenShowsAToastAndFails() {
        // With checkActivities on, starting an intent that nothing resolves throws, which drives
        // the method into its failure branch: it shows the "Oops!" toast and returns false.
        Shadows.shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(CrossPromotion.FULL.launchDownloadCrossPromotion(activity));
        assertEquals("Oops!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theVisibleGroupsCarryNoPromotionSoNoneIsRemoved() {
        List<VideoEffectGroup> groups = new ArrayList<>(VideoEffectGroupProvider.getVisibleVideoGroups());
        // configureVideoEffectGroups may change the list it is given, so a copy is passed;
        // equality with a fresh provider result afterwards shows that no visible group was
        // removed.
        CrossPromotion.configureVideoEffectGroups(activity, groups);
        assertEquals(VideoEffectGroupProvider.getVisibleVideoGroups(), groups);
    }
}
