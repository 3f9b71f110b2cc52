package com.daltetro.heliumcore.tracking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * An activity whose screen is tracked in Google Analytics under {@link #getScreenName()}. The
 * app's use is counted on its first start, unless the activity is only being created again (after
 * a rotation or a restore), which is the same use.
 */
public abstract class GaTrackedActionBarActivity extends AppCompatActivity {

    private final GaTracker gaTracker = new GaTracker();
    private boolean trackAppUsage;

    /**
     * @return the name this screen is tracked under
     */
    protected abstract String getScreenName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackAppUsage = savedInstanceState == null;
        gaTracker.onCreate(this, getScreenName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        gaTracker.onStart(this, trackAppUsage);
    }
}
