/*
 * Checks how the voice effect labels depend on the all-voices purchase: without it the last two
 * effects carry a PRO suffix, and after InAppManager.savePurchase the same list comes back plain,
 * in the same order.
 */
package com.daltetro.heliumcore.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.daltetro.heliumcore.config.Constants;
import com.daltetro.heliumcore.inapp.InAppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceEffectTest {

    @Test
    public void drunkAndNervousAreProUntilAllVoicesIsOwned() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(List.of("Helium", "Robot", "Smurf", "Drunk (PRO)", "Nervous (PRO)"),
                VoiceEffect.getAllVoiceEffectsText(context));

        // Saving the purchase is enough for the next call to drop the suffix; no billing flow
        // runs.
        InAppManager.savePurchase(context, Constants.InApp.ALL_VOICES);
        assertEquals(List.of("Helium", "Robot", "Smurf", "Drunk", "Nervous"),
                VoiceEffect.getAllVoiceEffectsText(context));
    }
}
