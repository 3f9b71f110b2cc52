package com.daltetro.heliumvideochanger;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.Poptart;

import timber.log.Timber;

/**
 * Show a poptart when a session ends.
 */
class MainActivity$12 implements Kiip.Callback {
    final /* synthetic */ MainActivity this$0;

    MainActivity$12(MainActivity paramMainActivity) {
        this.this$0 = paramMainActivity;
    }

    /**
     * A failed session end is only logged; nothing is shown or retried.
     */
    public void onFailed(Kiip paramKiip, Exception paramException) {
        Timber.e(paramException, "Kiip failure on endSession");
    }

    /**
     * Passed on without a null check.
     */
    public void onFinished(Kiip paramKiip, Poptart paramPoptart) {
        this.this$0.onPoptart(paramPoptart);
    }
}
