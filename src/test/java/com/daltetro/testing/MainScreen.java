package com.daltetro.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;

import com.daltetro.heliumvideochanger.MainActivity;
import com.daltetro.heliumvideochanger.ui.splash.SplashActivity;
import com.facebook.FacebookSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Starts the camera screen as the app does, from SplashActivity, on a device with a back and a
 * front camera, its storage mounted, no Google Play services and no network for Facebook's
 * background work. Background tasks run at once.
 */
public final class MainScreen {

    public static ActivityController<MainActivity> launch(Intent splashIntent) {
        prepareDevice();
        return start(splashIntent);
    }

    public static MainActivity launch() {
        return launch(new Intent()).get();
    }

    public static void prepareDevice() {
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        FacebookSdk.setExecutor(command -> { });
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Starts SplashActivity with the intent's extras, then the camera screen it starts.
     */
    public static ActivityController<MainActivity> start(Intent splashIntent) {
        splashIntent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, splashIntent).setup();
        Intent mainIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        idle();
        return controller;
    }

    /**
     * The open camera delivers frames of one grey level.
     */
    public static void feedFrames(Activity activity, int count) {
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < count; i++) {
            shadowOf(camera).invokePreviewCallback(frame);
        }
    }

    /**
     * Taps record, lets the camera deliver frames, taps again and lets the video be processed.
     */
    public static void record(Activity activity) {
        tap(activity, "camera_video_button");
        feedFrames(activity, 3);
        tap(activity, "camera_video_button");
    }

    public static void tap(Activity activity, String idName) {
        activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName())).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainScreen() {
    }
}
