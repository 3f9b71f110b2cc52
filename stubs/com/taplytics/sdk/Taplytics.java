/*
 * Stand-in for the Taplytics A/B testing SDK (not served by any registry). It answers for the A/B
 * service on this machine: each code experiment runs the variation the service assigned to it
 * (assignVariation), else the baseline. Events are written to Android's log.
 */
package com.taplytics.sdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Taplytics {
    private static final String TAG = "Taplytics";
    private static final Map<String, String> ASSIGNED_VARIATIONS = new HashMap<>();
    private static boolean started;

    public static void startTaplytics(Context context, String apiKey, HashMap<String, Object> options) {
        started = true;
        Log.i(TAG, "started with options " + options);
    }

    /** The service side: assigns a variation (null for the baseline) to an experiment. */
    public static void assignVariation(String experimentName, String variationName) {
        ASSIGNED_VARIATIONS.put(experimentName, variationName);
    }

    public static void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public static void logEvent(String eventName, Number value) {
        checkStarted();
        Log.i(TAG, "event " + eventName + (value != null ? " " + value : ""));
    }

    public static void runCodeExperiment(String name, TaplyticsCodeExperimentListener listener) {
        checkStarted();
        String variation = ASSIGNED_VARIATIONS.get(name);
        if (variation == null) {
            listener.baselineVariation(new HashMap<String, Object>());
        } else {
            listener.experimentVariation(variation, new HashMap<String, Object>());
        }
    }

    private static void checkStarted() {
        if (!started) {
            throw new IllegalStateException("Taplytics is not started");
        }
    }
}
