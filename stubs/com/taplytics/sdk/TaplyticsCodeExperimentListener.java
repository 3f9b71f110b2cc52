/*
 * Stand-in for the Taplytics A/B testing SDK (not served by any registry): told which variation
 * of a code experiment this device runs.
 */
package com.taplytics.sdk;

import java.util.Map;

public interface TaplyticsCodeExperimentListener {
    void baselineVariation(Map<String, Object> variables);

    void experimentVariation(String variationName, Map<String, Object> variables);
}
