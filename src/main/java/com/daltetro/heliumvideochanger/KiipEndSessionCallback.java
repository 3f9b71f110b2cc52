/*
 * Kiip callback for ending a session: failures are only logged, and a finished call hands its
 * poptart to the MainActivity given at construction.
 */
package com.daltetro.heliumvideochanger;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.Poptart;

import timber.log.Timber;

/**
 * Show a poptart when a session ends.
 */
class KiipEndSessionCallback implements Kiip.Callback {
    final MainActivity activity;

    KiipEndSessionCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onFailed(Kiip kiip, Exception exception) {
        Timber.e(exception, "Kiip failure on endSession");
    }

    /**
     * The poptart is passed on without a null check.
     */
    public void onFinished(Kiip kiip, Poptart poptart) {
        this.activity.onPoptart(poptart);
    }
}
