/*
 * Checks that DeviceTests.isSonicUnavailable reports sonic usable and that, called twice, it sends
 * the combined test report only once, with all three results Ok.
 */
package com.daltetro.heliumcore.io.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.daltetro.testing.TrackedEvents;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceTestsTest {

    @org.junit.Test
    public void sonicWorksAndTheReportGoesOutOnceWithEachTest() {
        Context context = RuntimeEnvironment.getApplication();

        assertFalse(DeviceTests.isSonicUnavailable(context));
        // The repeated call must add no second report; the single-entry list below proves it.
        assertFalse(DeviceTests.isSonicUnavailable(context));

        assertEquals(List.of("Test Report {Wav to Raw=Ok, Ffmpeg=Ok, Sonic=Ok}"), TrackedEvents.named("Test Report"));
    }
}
