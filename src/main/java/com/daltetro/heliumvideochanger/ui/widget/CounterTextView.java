/*
 * Shows "mm:ss" elapsed since startCounter, reposting tick every second until stopCounter clears
 * counting and removes the pending post.
 */
package com.daltetro.heliumvideochanger.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time elapsed since startCounter as "mm:ss", updated every second until stopCounter.
 */
public class CounterTextView extends TextView {

    private long startTime;
    private boolean counting;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // elapsedRealtime is unaffected by wall-clock changes. Minutes aren't wrapped, so 3725
            // s shows "62:05".
            long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
            setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            if (counting) {
                postDelayed(this, 1000);
            }
        }
    };

    public CounterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCounter() {
        // Prevents a second tick loop when the counter is restarted.
        removeCallbacks(tick);
        startTime = SystemClock.elapsedRealtime();
        counting = true;
        tick.run();
    }

    public void stopCounter() {
        counting = false;
        removeCallbacks(tick);
    }
}
