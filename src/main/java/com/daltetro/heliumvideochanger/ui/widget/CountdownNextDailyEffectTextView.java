/*
 * Shows a live "hh:mm:ss" countdown to the next local midnight plus an optional offset.
 * startCountdown sets the offset and runs tick at once. tick reposts itself every second while
 * counting is true, and stopCountdown clears the flag and removes the pending post.
 */
package com.daltetro.heliumvideochanger.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Counts down, as "hh:mm:ss" and every second, the time left until the next daily effect: the
 * next local midnight.
 */
public class CountdownNextDailyEffectTextView extends TextView {

    private long extraMillis;
    private boolean counting;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Calendar midnight = Calendar.getInstance();
            long now = midnight.getTimeInMillis();
            // Adding a day and zeroing the time fields gives the next midnight. At 23:59:30 that
            // leaves 30 s, shown as "00:00:30".
            midnight.add(Calendar.DAY_OF_YEAR, 1);
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            // Clamped at zero. Hours aren't wrapped, so an offset past a day shows, for example,
            // "25:00:00".
            long seconds = Math.max(0, (midnight.getTimeInMillis() + extraMillis - now) / 1000);
            setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60));
            if (counting) {
                postDelayed(this, 1000);
            }
        }
    };

    public CountdownNextDailyEffectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param extraMillis time to count past the next midnight
     */
    public void startCountdown(long extraMillis) {
        // Drops a pending tick so that repeated starts don't run two loops.
        removeCallbacks(tick);
        this.extraMillis = extraMillis;
        counting = true;
        tick.run();
    }

    public void stopCountdown() {
        counting = false;
        removeCallbacks(tick);
    }
}
