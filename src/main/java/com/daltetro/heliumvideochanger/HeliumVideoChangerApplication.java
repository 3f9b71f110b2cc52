package com.daltetro.heliumvideochanger;

import com.daltetro.heliumvideochanger.emotions.R;
import com.daltetro.heliumvideocore.video.MainApplication;

/**
 * The app's Application: the settings the shared screens read.
 */
public class HeliumVideoChangerApplication extends MainApplication {

    @Override
    public String getPublicFolderName() {
        return getString(R.string.app_name);
    }

    @Override
    public GoogleAnalyticsConfig getGoogleAnalyticsConfig() {
        return new GoogleAnalyticsConfig(getString(R.string.google_analytics_key));
    }

    @Override
    public String getAnnouncementDialogUrl() {
        return getString(R.string.announcement_dialog_url);
    }
}
