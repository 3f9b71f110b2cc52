package com.daltetro.heliumvideochanger.ab;

import com.taplytics.sdk.TaplyticsCodeExperimentListener;

import java.util.Map;

import timber.log.Timber;

/**
 * Runs every active {@link Experiment} in Taplytics and keeps the variation it answers for this
 * device on the experiment.
 */
public class TaplyticsExperimentsManager {

    public static void initExperiments() {
        for (final Experiment experiment : Experiment.getActiveExperiments()) {
            SafeTaplytics.runCodeExperiment(experiment.getName(), new TaplyticsCodeExperimentListener() {
                @Override
                public void baselineVariation(Map<String, Object> variables) {
                    experiment.setVariation(Variation.BASELINE);
                }

                @Override
                public void experimentVariation(String variationName, Map<String, Object> variables) {
                    // A name the experiment does not list runs the baseline.
                    Variation chosen = Variation.BASELINE;
                    for (Variation variation : experiment.getVariations()) {
                        if (variation.getVariationName().equals(variationName)) {
                            chosen = variation;
                        }
                    }
                    Timber.i("Experiment %s runs %s", experiment.getName(), chosen.getVariationName());
                    experiment.setVariation(chosen);
                }
            });
        }
    }
}
