package com.daltetro.heliumcore.io.test;

import com.daltetro.heliumcore.tracking.Tracking;

/**
 * Outcome of a {@link Test}, reported as its value.
 */
public enum TestResult {
    OK(Tracking.Values.TEST_OK),
    FAIL(Tracking.Values.TEST_FAIL);

    private final String value;

    TestResult(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
