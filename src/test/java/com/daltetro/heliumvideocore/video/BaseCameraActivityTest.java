/*
 * Exercises BaseCameraActivity through HookRecordingActivity, whose calls list collects the
 * processing-state, error and picture callbacks the activity makes, so each test can compare the
 * whole sequence at once. Each test starts the activity with a chosen intent and drives the camera
 * by handing its preview callback raw frames. It then triggers recording, pictures or attaching
 * and idles the main looper before checking results. setUp registers both cameras and makes
 * AsyncTasks run inline, so background processing has finished by the time the looper is idled.
 */
package com.daltetro.heliumvideocore.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.daltetro.heliumcore.model.VoiceEffect;
import com.daltetro.heliumcore.util.ProcessingStateListener.ProcessingState;
import com.daltetro.heliumvideocore.model.CameraMediaMode;
import com.daltetro.heliumvideocore.video.BaseCameraActivity.BaseCameraActivityEventBuilder;
import com.daltetro.testing.TrackedEvents;
import com.facebook.messenger.MessengerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseCameraActivityTest {

    @Before
    public void setUp() {
        // Registers a back and a front camera under ids equal to their facing constants; the
        // no-camera test shows the activity reports a failure once these are cleared.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // AsyncTasks run on the calling thread at once, so the processing started by stopping a
        // video or attaching is done before the test idles the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static HookRecordingActivity start(Intent intent) {
        return Robolectric.buildActivity(HookRecordingActivity.class, intent).setup().get();
    }

    /**
     * Hands the camera's preview callback frames of one grey level; returns a frame's size.
     */
    private static int feedFrames(BaseCameraActivity activity, int count, int luma) {
        // The activity's private camera field is read by reflection because the shadow needs that
        // Camera instance to invoke its preview callback.
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A frame holds a full-size luma plane plus half as many chroma bytes: a 640x480 preview
        // gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Chroma is set to 128, the neutral value, so only the luma fill decides the grey level.
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, size.width * size.height, (byte) luma);
        for (int i = 0; i < count; i++) {
            shadowOf(camera).invokePreviewCallback(frame);
        }
        return frame.length;
    }

    private static void record(HookRecordingActivity activity, int frames) {
        activity.startVideo();
        feedFrames(activity, frames, 128);
        activity.stopVideo();
        // Idling the main looper runs what the processing posted back, such as the state callbacks
        // checked afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRecordingIsProcessedWithTheVoiceIntoAVideoInThePublicFolder() throws Exception {
        HookRecordingActivity activity = start(new Intent());
        activity.setVoiceEffect(VoiceEffect.HELIUM);
        record(activity, 3);

        // The order matters: voice processing, then encoding, then the video being ready to show.
        assertEquals(List.of(ProcessingState.ProcessingVoice, ProcessingState.EncodingVideo,
                ProcessingState.VideoReadyToShow), activity.calls);
        File video = activity.getLastRecordedVideo();
        assertEquals(new File(VideoConstants.PUBLIC_FOLDER_DCIM, "Helium Video Emotions"), video.getParentFile());
        // The output's first line is a text header; ISO-8859-1 maps each byte to one char, so the
        // header's length in chars equals its length in bytes.
        String header = new String(Files.readAllBytes(video.toPath()), StandardCharsets.ISO_8859_1).split("\n")[0];
        assertTrue(header, header.contains("frames=3 effect=customcolors_sepia"));
        assertTrue(header, header.contains("voice=1.00,1.90,1.00,1.00"));
        // The file length is the header, its newline and the three raw frames: with the 640x480
        // preview the test expects, that is 3 * 460800 = 1382400 bytes after the header.
        assertEquals(header.length() + 1 + 3 * 640 * 480 * 3 / 2, video.length());
    }

    @Test
    public void aRecordingWithoutFramesEndsInAnErrorAndNoVideo() {
        HookRecordingActivity activity = start(new Intent());
        record(activity, 0);

        // With no frames, the activity reports the too-small error state and then the error
        // callback, and it keeps no video.
        assertEquals(List.of(ProcessingState.VideoProcessingVideoToSmallError, "errors"), activity.calls);
        assertNull(activity.getLastRecordedVideo());
    }

    @Test
    public void withoutACameraTheFailureIsTrackedAndNothingIsCaptured() {
        // Removing every camera info leaves the activity no camera to open.
        ShadowCamera.clearCameraInfo();
        HookRecordingActivity activity = start(new Intent());
        activity.startVideo();
        activity.stopVideo();
        activity.takePhoto();

        // Only one failure event is expected, even though starting, stopping and taking a picture
        // are all attempted, and none of them reaches a callback.
        assertEquals(1, TrackedEvents.named("Working fail").size());
        assertTrue(TrackedEvents.named("Working fail").get(0).contains("cause=CAMERA_NOT_AVAILABLE"));
        assertEquals(List.of(), activity.calls);
    }

    private static int green(File picture) {
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
        // Samples the pixel 30 pixels in from the bottom-right corner and shifts out the green
        // byte of the ARGB int: white 0xFFFFFFFF gives 0xff.
        return bitmap.getPixel(bitmap.getWidth() - 30, bitmap.getHeight() - 30) >> 8 & 0xff;
    }

    @Test
    public void aPictureIsTheLastFrameWithTheWatermarkOnlyWhenItApplies() {
        HookRecordingActivity activity = start(new Intent());
        // Luma 235 with neutral chroma makes a white frame.
        feedFrames(activity, 1, 235);
        activity.takePhoto();
        // The first picture's file is kept before the second picture is taken, after which
        // getLastTakenPhoto returns the new one.
        File plain = activity.getLastTakenPhoto();
        activity.watermark = true;
        activity.takePhoto();

        // The frame is white; the purple watermark sits in the bottom right corner.
        assertTrue(green(plain) > 0xe0);
        // The purple watermark carries little green, so the same spot reads below 0x40 once the
        // watermark is drawn.
        assertTrue(green(activity.getLastTakenPhoto()) < 0x40);
        assertEquals(List.of("picture", "picture"), activity.calls);
    }

    @Test
    public void switchCameraSwapsFrontAndBack() {
        HookRecordingActivity activity = start(new Intent());
        // The front camera is the one opened on start.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        activity.switchCamera();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void theStartingIntentSetsPickerModeAndMediaMode() {
        Bundle appLinkData = new Bundle();
        appLinkData.putBundle("extras", new Bundle());
        // The Messenger case is ACTION_PICK with Messenger's thread category and an app link data
        // bundle that carries an empty extras bundle.
        Intent messenger = new Intent(Intent.ACTION_PICK).addCategory(MessengerUtils.ORCA_THREAD_CATEGORY_20150314)
                .putExtra("al_applink_data", appLinkData);
        Object[][] cases = {
                {new Intent(), false, CameraMediaMode.PICTURE_AND_VIDEO},
                {new Intent(MediaStore.ACTION_IMAGE_CAPTURE), true, CameraMediaMode.PICTURE},
                {new Intent(MediaStore.ACTION_VIDEO_CAPTURE), true, CameraMediaMode.VIDEO},
                {new Intent(Intent.ACTION_PICK).setType("image/*"), true, CameraMediaMode.PICTURE},
                {new Intent(Intent.ACTION_GET_CONTENT).setType("video/mp4"), true, CameraMediaMode.VIDEO},
                {new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), true, CameraMediaMode.PICTURE_AND_VIDEO},
                {messenger, true, CameraMediaMode.VIDEO},
        };
        for (Object[] c : cases) {
            HookRecordingActivity activity = start((Intent) c[0]);
            // The three values are compared as one list, labelled with the intent, so a failure
            // shows all of them; only the Messenger row expects the Messenger flag to be set.
            assertEquals(c[0].toString(), List.of(c[1], c[2], c[0] == messenger),
                    List.of(activity.isPickerMode(), activity.getCameraMediaMode(), activity.isFacebookMessengerPickerMode));
        }
    }

    @Test
    public void attachReturnsTheVideoToTheCallerAndFinishes() {
        HookRecordingActivity activity = start(new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
        record(activity, 1);
        activity.doAsyncAttachAndFinish();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result data must be the file Uri of the video just recorded.
        assertEquals(Uri.fromFile(activity.getLastRecordedVideo()), shadowOf(activity).getResultIntent().getData());
    }

    @Test
    public void attachWritesThePictureWhereTheCallerAsked() throws Exception {
        Uri output = Uri.parse("content://caller/picture.jpg");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        HookRecordingActivity activity = start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output));
        // Whatever the activity writes to the caller's content Uri lands in this stream.
        shadowOf(activity.getContentResolver()).registerOutputStream(output, written);
        feedFrames(activity, 1, 128);
        activity.takePhoto();
        activity.doAsyncAttachAndFinish();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(output, shadowOf(activity).getResultIntent().getData());
        // The caller's Uri must receive the picture's exact bytes, and the result data is that Uri
        // rather than the local file.
        assertArrayEquals(Files.readAllBytes(activity.getLastTakenPhoto().toPath()), written.toByteArray());
    }

    @Test
    public void theEventBuilderAddsTheCurrentState() {
        HookRecordingActivity activity = start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        activity.setVoiceEffect(VoiceEffect.ROBOT);

        // The state is listed in a fixed order (effect, subeffect, voice, media mode, camera,
        // camera mode), with picker mode naming its media mode.
        assertEquals("Pick {Video effect=customcolors, Video subeffect=customcolors_sepia, Voice effect=ROBOT, "
                        + "Media mode=PICTURE, Camera=Front camera, Camera mode=Picker PICTURE}",
                new BaseCameraActivityEventBuilder(activity).addCurrentState().name("Pick").build().toString());
    }
}
