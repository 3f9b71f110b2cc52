package com.daltetro.heliumvideochanger.ui.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daltetro.heliumvideochanger.MainActivity;

/**
 * The launcher. It starts the camera screen with the extras it was started with (a landing
 * effect, the notification that was tapped), then the landing screen they ask for, if any.
 */
public class SplashActivity extends Activity {

    /**
     * A LandingScreen to open on top of the camera.
     */
    public static final String EXTRA_LANDING_SCREEN = "extraLandingScreen";

    public static Intent createIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mainIntent = new Intent(this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            mainIntent.putExtras(getIntent().getExtras());
        }
        startActivity(mainIntent);
        finish();
    }
}
