/*
 * Checks the events WorkingTracker sends, read back by name from TrackedEvents. A failure or
 * success carries its cause or type, the device string and the Android version. Native return
 * values are tracked per call, with a repeated value not tracked again.
 */
package com.daltetro.heliumcore.tracking;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.daltetro.heliumcore.util.DeviceInfoHelper;
import com.daltetro.testing.TrackedEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorkingTrackerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void failAndSuccessAreTrackedWithCauseDeviceAndAndroidVersion() {
        WorkingTracker.trackWorkingFail(context, WorkingTracker.WorkingFailCause.CAMERA_NOT_AVAILABLE);
        WorkingTracker.trackWorkingSuccess(context, WorkingTracker.WorkingSuccess.PICTURE_TAKEN);

        // The device string comes from DeviceInfoHelper rather than being written out, so the
        // expectation follows whatever device Robolectric reports.
        String device = DeviceInfoHelper.getDeviceInfo();
        assertEquals(List.of("Working fail {Working fail cause=CAMERA_NOT_AVAILABLE, Device=" + device
                + ", Android Version=35}"), TrackedEvents.named("Working fail"));
        assertEquals(List.of("Working success {Working success type=PICTURE_TAKEN, Device=" + device
                + ", Android Version=35}"), TrackedEvents.named("Working success"));
    }

    @Test
    public void aNativeReturnValueIsTrackedOnceOnly() {
        // The same value twice gives one event; the new value for the same call gives a second, so
        // two events in all, in call order.
        WorkingTracker.trackNativeReturnValue(context, WorkingTracker.NativeCall.INIT_ENGINE, -1);
        WorkingTracker.trackNativeReturnValue(context, WorkingTracker.NativeCall.INIT_ENGINE, -1);
        WorkingTracker.trackNativeReturnValue(context, WorkingTracker.NativeCall.INIT_ENGINE, 0);

        List<String> events = TrackedEvents.named("Working native return");
        assertEquals(2, events.size());
        assertEquals(true, events.get(0).contains("Working native return value=-1"));
        assertEquals(true, events.get(1).contains("Working native return value=0"));
    }
}
