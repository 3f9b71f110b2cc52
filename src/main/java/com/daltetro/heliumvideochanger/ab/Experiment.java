package com.daltetro.heliumvideochanger.ab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Contains a list of experiments. Several active experiments could be running at the same time.
 * Each experiment has a list of variations.
 */
public enum Experiment {
    INAPP("InApp", false, Variation.HIDE_PADLOCKS),
    LANDING_EFFECT("landing effect", true, null,
            Variation.WARP_HAPPY, Variation.MIRROR_TOP, Variation.WARP_CUCUMBER),
    TEXT_VIEW_GO_TO_GALLERY("TextView go to gallery", true, null,
            Variation.MY_WORLD),
    FREQUENCY_PUSH_NOTIFICATION("frequency push notification", true, null,
            Variation.ALL_DAYS),
    IN_APP_CATALOG("InAppCatalog", true, null, Variation.ALL_ONLY_INAPP, Variation.GROUPED_EFFECTS);

    String name;
    boolean isActive;

    List<Variation> variations = new ArrayList<>();
    /**
     * Enum constants live for the whole process, so this choice is shared by every caller and
     * stays BASELINE until setVariation runs.
     */
    Variation chosenVariation = Variation.BASELINE;
    Variation winVariation;

    Experiment(String name, boolean isActive, Variation winVariation, Variation... variations) {
        this.name = name;
        this.isActive = isActive;
        this.winVariation = winVariation;
        // Arrays.asList gives a fixed-size list backed by the varargs array, so add or remove on
        // getVariations() throws UnsupportedOperationException.
        this.variations = Arrays.asList(variations);
    }

    public final String getName() {
        return name;
    }

    public final boolean isActive() {
        return isActive;
    }

    /**
     * Set the chosen variation of the experiment.
     * @param variation Variation that is set into the experiment.
     */
    public final void setVariation(Variation variation) {
        synchronized (this) {
            chosenVariation = variation;
        }
    }

    /**
     * Returns the current variation chosen. If it has a win variation, that one is returned.
     *
     * @return Variation chosen for this experiment.
     */
    public final Variation getVariation() {
        synchronized (this) {
            // A non-null winVariation always overrides the chosen one; INAPP starts with
            // HIDE_PADLOCKS, so setVariation has no visible effect there unless the winner is
            // cleared to null.
            if (hasWinVariation()) {
                return winVariation;
            }
            return chosenVariation;
        }
    }

    public final boolean hasWinVariation() {
        return winVariation != null;
    }

    public final void setWinVariation(Variation variation) {
        synchronized (this) {
            winVariation = variation;
        }
    }

    public final List<Variation> getVariations() {
        return variations;
    }

    /**
     * Builds a new list on each call, in declaration order; INAPP is never included while it is
     * constructed inactive.
     */
    public static List<Experiment> getActiveExperiments() {
        List<Experiment> experiments = new ArrayList<Experiment>();
        for (Experiment experiment : values()) {
            if (experiment.isActive()) {
                experiments.add(experiment);
            }
        }
        return experiments;
    }
}
