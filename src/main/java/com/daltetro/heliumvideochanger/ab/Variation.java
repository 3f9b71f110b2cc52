/*
 * Lists the A/B test variations, each with a display string read through getVariationName;
 * Experiment starts every experiment on BASELINE until another variation is set.
 */
package com.daltetro.heliumvideochanger.ab;

/**
 * The A/B Test variation that currently runs in the app
 */
public enum Variation {
    BASELINE("Baseline"),
    HIDE_PADLOCKS("Hided Padlocks"),
    WARP_HAPPY("warp_happy"),
    MIRROR_TOP("mirror_top"),
    WARP_CUCUMBER("warp_cucumber"),
    MY_WORLD("My World"),
    ALL_DAYS("all days"),
    ALL_ONLY_INAPP("all_only_inapp"),
    GROUPED_EFFECTS("grouped_effects");

    /**
     * The text shown for the variation, separate from the constant's own name.
     */
    String variationName;

    Variation(String variationName) {
        this.variationName = variationName;
    }

    public final String getVariationName() {
        return variationName;
    }

}
