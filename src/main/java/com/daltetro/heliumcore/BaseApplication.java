package com.daltetro.heliumcore;

import android.app.Application;

/**
 * Base of the apps' Application classes: each app gives the settings the shared screens read.
 */
public abstract class BaseApplication extends Application {

    /**
     * @return where the announcement to show at start-up is read from
     */
    public abstract String getAnnouncementDialogUrl();

    /**
     * @return the Google Analytics settings the screens are tracked with
     */
    public abstract GoogleAnalyticsConfig getGoogleAnalyticsConfig();

    /**
     * Google Analytics settings of an app: its tracking id.
     */
    public static class GoogleAnalyticsConfig {
        private final String key;

        public GoogleAnalyticsConfig(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
