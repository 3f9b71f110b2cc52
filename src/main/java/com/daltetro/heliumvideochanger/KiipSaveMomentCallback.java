/*
 * Kiip callback for saving a moment: failures are logged, and a finished call shows its poptart
 * through MainActivity.onPoptart only when there is one.
 */
package com.daltetro.heliumvideochanger;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.Poptart;

import timber.log.Timber;

/**
 * Show poptart (if any) when an event says so.
 */
class KiipSaveMomentCallback implements Kiip.Callback {
    final MainActivity activity;

    KiipSaveMomentCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onFailed(Kiip kiip, Exception exception) {
        Timber.e(exception, "Kiip failure on saveMoment");
    }

    public void onFinished(Kiip kiip, Poptart poptart) {
        // A null poptart means the moment was saved but gave no reward, so nothing reaches the
        // activity.
        if (poptart == null) {
            Timber.w("Successful moment but no reward to give.");
        } else {
            this.activity.onPoptart(poptart);
        }
    }
}
