/*
 * Kiip callback for starting a session: failures are logged, and a finished call hands its poptart
 * to the MainActivity given at construction.
 */
package com.daltetro.heliumvideochanger;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.Poptart;

import timber.log.Timber;

/**
 * Show a poptart when a session starts.
 */
class KiipStartSessionCallback implements Kiip.Callback {
    final MainActivity activity;

    KiipStartSessionCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onFailed(Kiip kiip, Exception exception) {
        Timber.e(exception, "Kiip failure on startSession");
    }

    /**
     * Passed on without a null check, as on session end.
     */
    public void onFinished(Kiip kiip, Poptart poptart) {
        this.activity.onPoptart(poptart);
    }
}
