/*
 * Reports device self-test results, keyed by each Test constant, in two ways: sendReport folds
 * them into one analytics event plus one Crashlytics boolean per test, and printReport logs them
 * as text. sendReport expects the map to hold an entry for every Test constant, while printReport
 * skips any constant that is absent.
 */
package com.daltetro.heliumcore.io.test;

import android.content.Context;

import com.daltetro.heliumcore.tracking.Tracking;
import com.crashlytics.android.Crashlytics;
import com.pixable.trackingwrap.Event;
import com.pixable.trackingwrap.TrackingWrap;

import java.util.HashMap;

import timber.log.Timber;

public class TestReport {
    private final Context context;
    private final HashMap<Test, TestResult> testsMap;

    TestReport(Context context, HashMap<Test, TestResult> testMap) {
        this.context = context;
        this.testsMap = testMap;
    }

    public void sendReport() {
        Event.Builder event = new Event.Builder()
                .name(Tracking.Events.DEVICE_TEST_REPORT);
        for (Test test : Test.values()) {
            event.property(test.getProperty(), testsMap.get(test).getValue());
            // The Crashlytics key reuses the event property name; it is true only when the stored
            // value equals TEST_OK, so TEST_FAIL or any other text records false.
            Crashlytics.setBool(test.getProperty(), Tracking.Values.TEST_OK.equals(testsMap.get(test).getValue()));
        }
        TrackingWrap.get().trackEvent(context, event.build());
    }

    public void printReport() {
        StringBuilder builder = new StringBuilder();
        builder.append("\n**** TESTS ****\n");
        for (Test test : Test.values()) {
            if (testsMap.containsKey(test)) {
                builder.append("Test: ")
                        .append(test)
                        .append(" - ")
                        .append(testsMap.get(test).getValue());
                builder.append("\n");
            }
        }
        builder.append("\n*******************");
        Timber.i("TestReport: %s", builder.toString());
    }
}
