package com.daltetro.heliumvideochanger.ui.splash;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.daltetro.heliumcore.tracking.Tracking;
import com.daltetro.heliumvideochanger.MainActivity;
import com.daltetro.heliumvideochanger.ui.dialog.CouponDialogHelper;
import com.daltetro.heliumvideochanger.ui.inapp.InAppProductListActivity;

/**
 * The launcher. It starts the camera screen with the extras it was started with (a landing
 * effect, the notification that was tapped), and the landing screen they ask for, if any: the
 * shop or the community playlist on top of the camera, or the coupon dialog before it.
 */
public class SplashActivity extends Activity {

    /**
     * A LandingScreen to open.
     */
    public static final String EXTRA_LANDING_SCREEN = "extraLandingScreen";

    /**
     * The community playlist the YouTube share uploads to.
     */
    private static final String COMMUNITY_PLAYLIST_URL =
            "https://www.youtube.com/playlist?list=PLcVHFywSLziE8sjK-GKoVMEQUWWkZJ-ka";

    public static Intent createIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LandingScreen landingScreen = (LandingScreen) getIntent().getSerializableExtra(EXTRA_LANDING_SCREEN);
        if (landingScreen == LandingScreen.COUPON_DIALOG) {
            CouponDialogHelper.showCouponDialog(this).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    startMainActivityAndFinish();
                }
            });
            return;
        }
        startActivity(createMainIntent());
        if (landingScreen == LandingScreen.STORE) {
            startActivity(InAppProductListActivity.getIntent(this, Tracking.Values.SETTINGS_SCREEN, null));
        } else if (landingScreen == LandingScreen.COMMUNTY_END_SCREEN) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(COMMUNITY_PLAYLIST_URL)));
        }
        finish();
    }

    private Intent createMainIntent() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            mainIntent.putExtras(getIntent().getExtras());
        }
        return mainIntent;
    }

    private void startMainActivityAndFinish() {
        startActivity(createMainIntent());
        finish();
    }
}
