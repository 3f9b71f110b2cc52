package com.daltetro.heliumvideochanger;

import android.content.Intent;
import android.provider.MediaStore;

import com.daltetro.heliumcore.model.VoiceEffect;
import com.daltetro.heliumvideochanger.ab.SafeTaplytics;
import com.daltetro.heliumvideochanger.emotions.R;
import com.daltetro.heliumvideocore.model.VideoEffect;
import com.daltetro.heliumvideocore.model.VideoEffectGroup;
import com.daltetro.heliumvideocore.video.MainApplication;

import me.kiip.sdk.Kiip;

import timber.log.Timber;

/**
 * The app's Application: the settings the shared screens read, and the services started with
 * the app.
 */
public class HeliumVideoChangerApplication extends MainApplication {

    /**
     * The in-app features of this build besides the effects: a watermark that can be removed.
     */
    public static class InAppExtraFeatures {
        private final boolean watermarkFeature;

        InAppExtraFeatures(boolean watermarkFeature) {
            this.watermarkFeature = watermarkFeature;
        }

        public boolean hasWatermarkFeature() {
            return watermarkFeature;
        }
    }

    private final InAppExtraFeatures inAppExtraFeatures = new InAppExtraFeatures(true);
    private boolean kiipStarted = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        SafeTaplytics.setup(this, false);
        try {
            Kiip.setInstance(Kiip.init(this, getString(R.string.kiip_app_key), getString(R.string.kiip_app_secret)));
            kiipStarted = true;
        } catch (Exception e) {
            Timber.e(e, "Could not start Kiip");
        }
    }

    public boolean isKiipStarted() {
        return kiipStarted;
    }

    @Override
    public String getPublicFolderName() {
        return getString(R.string.app_name);
    }

    @Override
    public GoogleAnalyticsConfig getGoogleAnalyticsConfig() {
        return new GoogleAnalyticsConfig(getString(R.string.google_analytics_key));
    }

    /**
     * The announcement_dialog_url string, unless the system property "announcement.url" gives
     * another one.
     */
    @Override
    public String getAnnouncementDialogUrl() {
        return System.getProperty("announcement.url", getString(R.string.announcement_dialog_url));
    }

    /**
     * This build asks its custom survey (once, see SurveyDialogHelper).
     */
    public boolean showCustomSurveys() {
        return true;
    }

    /**
     * The camera opens on the plain camera, which needs no purchase.
     */
    public VideoEffectGroup getDefaultVideoEffectGroup() {
        return VideoEffectGroup.NOOPERATION;
    }

    public VideoEffect getDefaultVideoEffect() {
        return VideoEffect.NOOPERATION;
    }

    public VoiceEffect getDefaultVoiceEffect() {
        return VoiceEffect.NO_EFFECT;
    }

    /**
     * Opens the device's gallery on the videos.
     */
    public Intent getGalleryIntent() {
        return new Intent(Intent.ACTION_VIEW, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    public InAppExtraFeatures getInAppExtraFeatures() {
        return inAppExtraFeatures;
    }

    public String getFbPlacementIdFromOverlayPicture() {
        return getString(R.string.fb_placement_id_overlay_picture);
    }

    public String getFbPlacementIdFromOverlayVideo() {
        return getString(R.string.fb_placement_id_overlay_video);
    }

    public String getFbPlacementIdFromInsideCamera() {
        return getString(R.string.fb_placement_id_inside_camera);
    }

    /**
     * Real native ads, not the mock one.
     */
    public boolean shouldShowMockNativeAd() {
        return false;
    }

    /**
     * The app-of-the-day unlock is off in this build: it would pass the purchase check.
     */
    public boolean shouldUnlockAppOfTheDay() {
        return false;
    }

    /**
     * Nothing is unlocked: the app-of-the-day unlock is off in this build.
     */
    public void unlockFeaturesAppOfTheDay() {
        Timber.w("The app-of-the-day unlock is off in this build");
    }
}
