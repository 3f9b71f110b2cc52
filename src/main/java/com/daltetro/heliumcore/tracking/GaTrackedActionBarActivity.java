package com.daltetro.heliumcore.tracking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * An activity whose screen is tracked in Google Analytics under {@link #getScreenName()}. A screen
 * that starts a use of the app ({@link #isAppUsageScreen()}) counts that use on its first start,
 * unless it is only being created again (after a rotation or a restore), which is the same use.
 */
public abstract class GaTrackedActionBarActivity extends AppCompatActivity {

    private final GaTracker gaTracker = new GaTracker();
    private boolean trackAppUsage;

    /**
     * @return the name this screen is tracked under
     */
    protected abstract String getScreenName();

    /**
     * @return whether creating this screen anew is a use of the app; the other screens are opened
     * within a use
     */
    protected boolean isAppUsageScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackAppUsage = savedInstanceState == null && isAppUsageScreen();
        gaTracker.onCreate(this, getScreenName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        gaTracker.onStart(this, trackAppUsage);
    }
}
