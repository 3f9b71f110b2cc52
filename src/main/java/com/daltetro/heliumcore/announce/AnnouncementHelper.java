package com.daltetro.heliumcore.announce;

import com.daltetro.heliumcore.util.ShareMediaHelper.ShareableApp;

/**
 * The announcements the app's server publishes, and what they mean for the app.
 */
public class AnnouncementHelper {

    /**
     * One announcement: its id, title and message, and the app it is about (a ShareableApp name),
     * if any.
     */
    public static class AnnouncementData {
        public String id;
        public String title;
        public String message;
        public String app;
    }

    /**
     * @return the shareable app the announcement is about, or null when it is about none
     */
    public static ShareableApp mapAnnouncement(AnnouncementData announcement) {
        if (announcement == null || announcement.app == null) {
            return null;
        }
        for (ShareableApp shareableApp : ShareableApp.values()) {
            if (shareableApp.name().equalsIgnoreCase(announcement.app)) {
                return shareableApp;
            }
        }
        return null;
    }
}
