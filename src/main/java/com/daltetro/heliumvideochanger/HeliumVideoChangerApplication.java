package com.daltetro.heliumvideochanger;

import android.content.Intent;
import android.provider.MediaStore;

import com.daltetro.heliumcore.model.VoiceEffect;
import com.daltetro.heliumvideochanger.ab.SafeTaplytics;
import com.daltetro.heliumvideochanger.emotions.R;
import com.daltetro.heliumvideocore.model.VideoEffect;
import com.daltetro.heliumvideocore.model.VideoEffectGroup;
import com.daltetro.heliumvideocore.video.MainApplication;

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

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        SafeTaplytics.setup(this, false);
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
     * The announcement server on this machine; the system property "announcement.url" points
     * elsewhere on it.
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

    /**
     * The app-of-the-day unlock is off in this build.
     */
    public boolean shouldUnlockAppOfTheDay() {
        return false;
    }
}
