package com.daltetro.heliumcore.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pixable.trackingwrap.Event;
import com.pixable.trackingwrap.TrackingWrap;

import java.io.File;

/**
 * Shares a video or a picture with an app, or through the system chooser, with the text of the
 * message when one is set. The share is tracked once it is started.
 */
public class ShareMediaHelper {

    public enum MimeType {
        VIDEO("video/mp4"),
        PICTURE("image/jpeg");

        private final String mimeType;

        MimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public String getMimeType() {
            return mimeType;
        }
    }

    /**
     * The apps a share can go to directly; OTHER goes through the system chooser.
     */
    public enum ShareableApp {
        FACEBOOK_MESSENGER("com.facebook.orca"),
        WHATSAPP("com.whatsapp"),
        INSTAGRAM("com.instagram.android"),
        OTHER("");

        private final String appPackage;

        ShareableApp(String appPackage) {
            this.appPackage = appPackage;
        }

        public String getAppPackage() {
            return appPackage;
        }
    }

    private static String textOfTheMessage;

    /**
     * Sets the text sent with every later share.
     */
    public static void setTextOfTheMessage(String text) {
        textOfTheMessage = text;
    }

    /**
     * Starts the share; throws ActivityNotFoundException when the app can't take it.
     */
    public static void shareMedia(Activity activity, File file, MimeType mimeType, ShareableApp shareableApp, Event event) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType.getMimeType());
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        if (textOfTheMessage != null) {
            intent.putExtra(Intent.EXTRA_TEXT, textOfTheMessage);
        }
        if (shareableApp == ShareableApp.OTHER) {
            activity.startActivity(Intent.createChooser(intent, null));
        } else {
            intent.setPackage(shareableApp.getAppPackage());
            activity.startActivity(intent);
        }
        TrackingWrap.get().trackEvent(activity, event);
    }
}
