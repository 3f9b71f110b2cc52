/*
 * Checks that TaplyticsExperimentsManager.initExperiments turns the variation name the Taplytics
 * SDK reports for each experiment into a Variation value. Assigned names live in the SDK and the
 * chosen variations live on the Experiment constants, so both are shared state; tearDown clears
 * the two assignments and puts every experiment back to BASELINE.
 */
package com.daltetro.heliumvideochanger.ab;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.taplytics.sdk.Taplytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaplyticsExperimentsManagerTest {

    @After
    public void tearDown() {
        Taplytics.assignVariation(Experiment.LANDING_EFFECT.getName(), null);
        Taplytics.assignVariation(Experiment.TEXT_VIEW_GO_TO_GALLERY.getName(), null);
        for (Experiment experiment : Experiment.values()) {
            experiment.setVariation(Variation.BASELINE);
        }
    }

    @Test
    public void eachActiveExperimentGetsTheVariationTheServiceAnswers() {
        // The SDK is set up before any variation is assigned, so the assignments below are made on
        // an initialised SDK.
        SafeTaplytics.setup(RuntimeEnvironment.getApplication(), false);
        Taplytics.assignVariation(Experiment.LANDING_EFFECT.getName(), "warp_happy");
        // The name is not a known variation, so the expected result is BASELINE even though the
        // experiment is preset to MY_WORLD just below; init must overwrite the preset, not keep
        // it.
        Taplytics.assignVariation(Experiment.TEXT_VIEW_GO_TO_GALLERY.getName(), "not a variation of it");
        Experiment.TEXT_VIEW_GO_TO_GALLERY.setVariation(Variation.MY_WORLD);
        // IN_APP_CATALOG gets no name from the service, and its preset GROUPED_EFFECTS is expected
        // to fall back to BASELINE.
        Experiment.IN_APP_CATALOG.setVariation(Variation.GROUPED_EFFECTS);

        TaplyticsExperimentsManager.initExperiments();

        assertEquals(Variation.WARP_HAPPY, Experiment.LANDING_EFFECT.getVariation());
        assertEquals(Variation.BASELINE, Experiment.TEXT_VIEW_GO_TO_GALLERY.getVariation());
        assertEquals(Variation.BASELINE, Experiment.IN_APP_CATALOG.getVariation());
    }
}
