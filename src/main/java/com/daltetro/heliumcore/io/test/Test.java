package com.daltetro.heliumcore.io.test;

import com.daltetro.heliumcore.tracking.Tracking;

/**
 * The checks of the native engine run on the device, each reported under its property.
 */
public enum Test {
    WAV_TO_RAW(Tracking.Properties.TEST_WAV_TO_RAW),
    FFMPEG(Tracking.Properties.TEST_FFMPEG),
    SONIC(Tracking.Properties.TEST_SONIC);

    private final String property;

    Test(String property) {
        this.property = property;
    }

    public String getProperty() {
        return property;
    }
}
