/*
 * Reads the tracked events back from Robolectric's log under TrackingWrap's tag, as message
 * strings, and filters them by event name.
 */
package com.daltetro.testing;

import com.pixable.trackingwrap.TrackingWrap;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The events the app handed to TrackingWrap, as its stand-in logged them ("name {key=value, ...}").
 */
public final class TrackedEvents {

    public static List<String> all() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TrackingWrap.TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    public static List<String> named(String name) {
        List<String> events = new ArrayList<>();
        for (String event : all()) {
            // Matching on the name plus " {" keeps named("Pick") from taking "Picker {...}"
            // events.
            if (event.startsWith(name + " {")) {
                events.add(event);
            }
        }
        return events;
    }

    private TrackedEvents() {
    }
}
