package com.daltetro.heliumvideochanger.ab;

import android.content.Context;

import com.taplytics.sdk.Taplytics;
import com.taplytics.sdk.TaplyticsCodeExperimentListener;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import timber.log.Timber;

/**
 * Fault tolerant version of {@link Taplytics}. It handles exceptions that can be thrown by the
 * Taplytics methods.
 */
public class SafeTaplytics {

    private static final String KEY_CUSTOM_DATA = "customData";
    private static final String KEY_DEVELOPER = "developer";
    private static final String KEY_PUSH_ENABLED = "pushEnabled";
    /**
     * Stays false until startTaplytics returns normally; while false, every other method here is a
     * silent no-op.
     */
    private static boolean enabled = false;

    /**
     * Sets-up the library by starting taplytics with our API key.
     *
     * @param context
     * @param pushEnabled whether push notification are enabled or not.
     * @see Taplytics#startTaplytics(android.content.Context, String, java.util.HashMap)
     */
    public static void setup(Context context, boolean pushEnabled) {
        try {
            HashMap<String, Object> options = new HashMap<String, Object>();
            options.put(KEY_PUSH_ENABLED, pushEnabled);

            Taplytics.startTaplytics(context, "YOUR_TAPLYTICS_API_KEY", options);
            enabled = true;
        } catch (Exception e) {
            // Reset so that a failed repeat call to setup also disables later calls, even after an
            // earlier success.
            enabled = false;
            handleTaplyticsException(e);
        }
    }

    /**
     * Fire the event with the given name.
     *
     * @param eventName name of the event
     */
    public static void logEvent(final String eventName) {
        // Events logged before a successful setup are dropped, not queued.
        if (enabled) {
            try {
                Taplytics.logEvent(eventName);
            } catch (Exception e) {
                handleTaplyticsException(e);
            }
        }
    }

    /**
     * Fires an event with the given name and value.
     *
     * @param eventName name of the event
     * @param value value of the event, it should be a Number related to this event.
     */
    public static void logEvent(final String eventName, final Number value) {
        if (enabled) {
            try {
                Taplytics.logEvent(eventName, value);
            } catch (Exception e) {
                handleTaplyticsException(e);
            }
        }
    }

    /**
     * Starts an experiment.
     *
     * @param name Name of the Code Experiments that you entered into your Taplytics dashboard
     * @param codeExperimentListener The listener which is notified about the experiment
     * @see Taplytics#runCodeExperiment(String, TaplyticsCodeExperimentListener)
     */
    public static void runCodeExperiment(final String name,
                                         TaplyticsCodeExperimentListener codeExperimentListener) {
        // When disabled, the listener is never notified, so callers must not block waiting for it.
        if (enabled) {
            try {
                Taplytics.runCodeExperiment(name, codeExperimentListener);
            } catch (Exception e) {
                handleTaplyticsException(e);
            }
        }
    }

    /**
     * Only SocketTimeoutException and its subclasses are logged as warnings; every other exception
     * is logged as an error and is never rethrown.
     */
    private static void handleTaplyticsException(Exception e) {
        if (e instanceof SocketTimeoutException) {
            Timber.w(e, "Taplytics error because SocketTimeoutException");
        } else {
            Timber.e(e, "Taplytics error");
        }
    }

    /**
     * These strings are the event names as they appear in Taplytics; changing one starts a separate
     * event there.
     */
    public static class Events {

        /**
         * Names of the events logged in Taplytics.
         */
        public static final String RECORD_VIDEO = "Record video";
        public static final String TAKE_PICTURE = "Take picture";

        public static final String GALLERY_BUTTON_CLICK = "ButtonGallery";
        public static final String BUY_BUTTON_CLICK = "Buy";

        public static final String PURCHASE_SUCCESSFUL = "Purchase Successful";
        public static final String PURCHASE_CANCELED = "Purchase Canceled";
        public static final String PURCHASE_REVENUE = "Purchase_Revenue";

        public static final String RECORD_VIDEO_DEFAULT_EFFECT = "Record video default effect";
        public static final String TAKE_PICTURE_DEFAULT_EFFECT = "Take picture default effect";
    }
}
