/*
 * Stand-in for the TrackingWrap analytics library (not served by any registry): instead of sending
 * each event to the analytics services, it writes the event's name and properties to Android's log
 * under the tag "TrackingWrap", so a run shows what the app tracked.
 */
package com.pixable.trackingwrap;

import android.content.Context;
import android.util.Log;

public class TrackingWrap {
    public static final String TAG = "TrackingWrap";
    private static final TrackingWrap INSTANCE = new TrackingWrap();

    public static TrackingWrap get() {
        return INSTANCE;
    }

    public void trackEvent(Context context, Event event) {
        Log.i(TAG, event.toString());
    }
}
