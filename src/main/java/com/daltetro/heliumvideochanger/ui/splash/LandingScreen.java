package com.daltetro.heliumvideochanger.ui.splash;

/**
 * The screens SplashActivity can open on top of the camera, from EXTRA_LANDING_SCREEN.
 */
public enum LandingScreen {
    STORE,
    COMMUNTY_END_SCREEN,
    COUPON_DIALOG
}
