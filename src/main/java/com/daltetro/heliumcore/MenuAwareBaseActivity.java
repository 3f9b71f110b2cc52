package com.daltetro.heliumcore;

import android.support.v7.app.ActionBar;

import com.daltetro.heliumcore.tracking.GaTrackedActionBarActivity;

/**
 * A tracked screen with an action bar whose up button leads back to the screen's parent.
 */
public abstract class MenuAwareBaseActivity extends GaTrackedActionBarActivity {

    /**
     * Shows the title in the action bar, with the up button.
     */
    protected void configureActionBar(String title) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Up leads to the parent screen the manifest names; a screen without one is just closed.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (!super.onSupportNavigateUp()) {
            finish();
        }
        return true;
    }
}
