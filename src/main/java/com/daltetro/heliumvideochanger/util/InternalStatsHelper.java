/*
 * Counts video recordings, pictures taken and two kinds of effect taps, and keeps two flags saying
 * whether a dialog was shown after a video or a picture, all through SharedPreferencesHelper under
 * fixed string keys. The track methods add one to an int entry, the set methods write a boolean
 * entry, and the get methods read entries back. The class holds no state of its own; every value
 * lives in the store reached through the Context passed in.
 */
package com.daltetro.heliumvideochanger.util;

import android.content.Context;

import com.daltetro.heliumcore.util.SharedPreferencesHelper;

public class InternalStatsHelper {

    /**
     * Each tracker and its getter use the same constant, so changing a key string makes later
     * reads miss values written under the old string.
     */
    private static final String NUM_VIDEO_RECORDINGS = "NUM_VIDEO_RECORDINGS";
    private static final String NUM_PICTURES_TAKEN = "NUM_PICTURES_TAKEN";
    private static final String DIALOG_HAS_BEEN_SHOWN_AFTER_PICTURE = "DIALOG_HAS_BEEN_SHOWN_AFTER_PICTURE";
    private static final String DIALOG_HAS_BEEN_SHOWN_AFTER_VIDEO = "DIALOG_HAS_BEEN_SHOWN_AFTER_VIDEO";
    private static final String NUM_VIDEO_EFFECT_GROUP_CLICKS = "NUM_VIDEO_EFFECT_GROUP_CLICKS";
    private static final String NUM_VIDEO_EFFECT_CLICKS = "NUM_VIDEO_EFFECT_CLICKS";

    public static void trackNewVideoRecording(Context context){
        // Adds one to the count that getNumVideoRecording reads back.
        SharedPreferencesHelper.incrementIntValue(context, NUM_VIDEO_RECORDINGS);
    }

    /**
     * Each call raises the stored count of taps on an effect group by one.
     */
    public static void trackVideoEffectGroupClicked(Context context){
        SharedPreferencesHelper.incrementIntValue(context, NUM_VIDEO_EFFECT_GROUP_CLICKS);
    }

    /**
     * Each call raises the stored count of taps on an effect's more-info button by one.
     */
    public static void trackVideoEffectClicked(Context context){
        SharedPreferencesHelper.incrementIntValue(context, NUM_VIDEO_EFFECT_CLICKS);
    }

    public static void trackNewPictureTaken(Context context){
        // Adds one to the count that getNumPicturesTaken reads back.
        SharedPreferencesHelper.incrementIntValue(context, NUM_PICTURES_TAKEN);
    }

    public static void setDialogHasBeenShownAfterVideo(Context context, boolean showed){
        // Stores the flag exactly as given, so passing false clears an earlier true.
        SharedPreferencesHelper.saveBooleanValue(context, DIALOG_HAS_BEEN_SHOWN_AFTER_VIDEO, showed);
    }

    public static void setDialogHasBeenShownAfterPicture(Context context, boolean showed){
        SharedPreferencesHelper.saveBooleanValue(context, DIALOG_HAS_BEEN_SHOWN_AFTER_PICTURE, showed);
    }

    public static int getNumPicturesTaken(Context context) {
        // What comes back before any picture is tracked depends on the default used by
        // SharedPreferencesHelper.getIntValue.
        return SharedPreferencesHelper.getIntValue(context, NUM_PICTURES_TAKEN);
    }

    public static int getNumVideoRecording(Context context) {
        return SharedPreferencesHelper.getIntValue(context, NUM_VIDEO_RECORDINGS);
    }

    public static boolean getDialogHasBeenShownAfterVideo(Context context) {
        return SharedPreferencesHelper.getBooleanValue(context, DIALOG_HAS_BEEN_SHOWN_AFTER_VIDEO);
    }

    public static boolean getDialogHasBeenShownAfterPicture(Context context) {
        return SharedPreferencesHelper.getBooleanValue(context, DIALOG_HAS_BEEN_SHOWN_AFTER_PICTURE);
    }
}
