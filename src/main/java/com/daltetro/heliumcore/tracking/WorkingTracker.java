/*
 * Sends camera health events to analytics: one per reported failure or success, and a native
 * return value event that is sent only once per call, app version code and value. The once-only
 * rule is kept by a boolean in shared preferences whose key getNativeKey builds from those three
 * parts.
 */
package com.daltetro.heliumcore.tracking;

import android.content.Context;
import android.os.Build;

import com.daltetro.heliumcore.util.ApplicationVersionHelper;
import com.daltetro.heliumcore.util.DeviceInfoHelper;
import com.daltetro.heliumcore.util.SharedPreferencesHelper;
import com.pixable.trackingwrap.Event;
import com.pixable.trackingwrap.TrackingWrap;

public class WorkingTracker {

    public static void trackWorkingFail(Context context, WorkingTracker.WorkingFailCause workingFailCause) {
        // Each event carries the enum constant's name, the device description and the SDK level,
        // e.g. SDK_INT 28 sent as "28".
        TrackingWrap.get().trackEvent(context, new Event.Builder()
                .name(Tracking.Events.WORKING_FAIL)
                .property(Tracking.Properties.WORKING_FAIL_CAUSE, workingFailCause.name())
                .property(Tracking.Properties.DEVICE, DeviceInfoHelper.getDeviceInfo())
                .property(Tracking.Properties.ANDROID_VERSION, Build.VERSION.SDK_INT + "")
                .build());
    }

    public static void trackWorkingSuccess(Context context, WorkingTracker.WorkingSuccess workingSuccess) {
        TrackingWrap.get().trackEvent(context, new Event.Builder()
                .name(Tracking.Events.WORKING_SUCCESS)
                .property(Tracking.Properties.WORKING_SUCCESS_TYPE, workingSuccess.name())
                .property(Tracking.Properties.DEVICE, DeviceInfoHelper.getDeviceInfo())
                .property(Tracking.Properties.ANDROID_VERSION, Build.VERSION.SDK_INT + "")
                .build());
    }

    public static void trackNativeReturnValue(Context context, WorkingTracker.NativeCall nativeCall, int nativeReturnValue) {
        String nativeKey = getNativeKey(context, nativeCall, nativeReturnValue);
        // Tracks only when the stored flag for this key is not already true.
        boolean trackedNative = SharedPreferencesHelper.getBooleanValue(context, nativeKey);
        if (!trackedNative) {
            TrackingWrap.get().trackEvent(context, new Event.Builder()
                    .name(Tracking.Events.WORKING_NATIVE_RETURN)
                    .property(Tracking.Properties.WORKING_NATIVE_CALL, nativeCall.name())
                    .property(Tracking.Properties.WORKING_NATIVE_RETURN_VALUE, String.valueOf(nativeReturnValue))
                    .property(Tracking.Properties.DEVICE, DeviceInfoHelper.getDeviceInfo())
                    .property(Tracking.Properties.ANDROID_VERSION, Build.VERSION.SDK_INT + "")
                    .build());

            // Saved after trackEvent returns, so later calls with the same key skip tracking.
            SharedPreferencesHelper.saveBooleanValue(context, nativeKey, true);
        }
    }

    private static String getNativeKey(Context context, WorkingTracker.NativeCall nativeCall, int nativeReturnValue) {
        // E.g. INIT_ENGINE, version code 42 and value -1 give "INIT_ENGINE_version_42_value_-1"; a
        // new version code gives new keys, so each value is reported again once per version.
        return nativeCall.name() + "_version_" + ApplicationVersionHelper.getApplicationVersionCode(context) + "_value_" + nativeReturnValue;
    }

    /**
     * What kept the camera from working.
     */
    public enum WorkingFailCause {
        /**
         * Constants are sent through name(), so renaming one changes the recorded text.
         */
        CAMERA_NOT_AVAILABLE,
        VIDEO_PROCESSING_ERROR
    }

    /**
     * What the camera got done.
     */
    public enum WorkingSuccess {
        /**
         * Sent through name() as the success type, so renaming a constant changes the recorded
         * text.
         */
        VIDEO_PROCESSED,
        PICTURE_TAKEN
    }

    /**
     * Calls into the native effect engine whose return value is reported.
     */
    public enum NativeCall {
        /**
         * Its name() becomes both the reported call and the first part of the preference key, so
         * renaming it resets the once-only tracking.
         */
        INIT_ENGINE
    }
}
