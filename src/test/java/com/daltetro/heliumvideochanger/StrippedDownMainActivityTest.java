/*
 * Drives StrippedDownMainActivity through its Robolectric lifecycle to check three things: a pause
 * and resume replaces whatever effect was set with the custom-colors sepia effect, the effect view
 * consumes a touch, and the activity can then be paused, stopped and destroyed.
 */
package com.daltetro.heliumvideochanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.daltetro.heliumvideochanger.emotions.R;
import com.daltetro.heliumvideocore.model.VideoEffect;
import com.daltetro.heliumvideocore.model.VideoEffectGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class StrippedDownMainActivityTest {

    @Test
    public void itResumesWithTheFixedEffectTakesTouchesAndPauses() {
        // Camera 0 is registered in the shadow camera list before the activity is built, so a
        // camera already exists when setup runs.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ActivityController<StrippedDownMainActivity> controller =
                Robolectric.buildActivity(StrippedDownMainActivity.class).setup();
        StrippedDownMainActivity activity = controller.get();
        // The no-op group and effect are set first, so the assertions below show that the resume
        // overrode them rather than keeping the last choice.
        activity.setVideoEffectGroup(VideoEffectGroup.NOOPERATION, VideoEffect.NOOPERATION);
        controller.pause().resume();

        assertEquals(VideoEffectGroup.CUSTOMCOLORS, activity.getCurrentVideoEffectGroup());
        assertEquals(VideoEffect.CUSTOMCOLORS_SEPIA, activity.getCurrentVideoEffect());
        long now = SystemClock.uptimeMillis();
        // A down event at (10, 10) must be consumed, because dispatchTouchEvent returns true only
        // when some handler took it.
        assertTrue(activity.findViewById(R.id.effectview)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // The controller is taken down in lifecycle order: pause, then stop, then destroy.
        controller.pause().stop().destroy();
    }
}
