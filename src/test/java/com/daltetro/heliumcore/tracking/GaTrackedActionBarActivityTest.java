/*
 * Checks the app-use counter that ApplicationVersionHelper reads while Robolectric drives activity
 * lifecycles. A first camera-screen launch counts one use and records the first version code.
 * Pausing and restarting, rebuilding the screen from saved state, and opening settings leave the
 * count at one. Only a new camera-screen launch without saved state raises it to two.
 */
package com.daltetro.heliumcore.tracking;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import com.daltetro.heliumcore.util.ApplicationVersionHelper;
import com.daltetro.heliumvideochanger.StrippedDownMainActivity;
import com.daltetro.heliumvideochanger.ui.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GaTrackedActionBarActivityTest {

    @Test
    public void appUseIsCountedOncePerStartedCameraScreen() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<StrippedDownMainActivity> first =
                Robolectric.buildActivity(StrippedDownMainActivity.class).setup();
        // The first launch also records the first version code, 1 here.
        assertEquals(1, ApplicationVersionHelper.getNumUses(context));
        assertEquals(1, ApplicationVersionHelper.getFirstVersionCode(context));

        // Coming back to the screen, or the screen made again after a rotation, is the same use.
        first.pause().stop().restart().start().resume();
        // Saving state before destroying and passing it to the next build acts like a rotation,
        // which the counter treats as the same use.
        Bundle state = new Bundle();
        first.saveInstanceState(state).pause().stop().destroy();
        Robolectric.buildActivity(StrippedDownMainActivity.class).setup(state);
        assertEquals(1, ApplicationVersionHelper.getNumUses(context));

        // The other screens are opened within a use.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals(1, ApplicationVersionHelper.getNumUses(context));

        Robolectric.buildActivity(StrippedDownMainActivity.class).setup();
        // A fresh launch with no saved state starts the second use.
        assertEquals(2, ApplicationVersionHelper.getNumUses(context));
    }
}
