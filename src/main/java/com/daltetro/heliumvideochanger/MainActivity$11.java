package com.daltetro.heliumvideochanger;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.Poptart;

import timber.log.Timber;

/**
 * Show a poptart when a session starts.
 */
class MainActivity$11 implements Kiip.Callback {
    /**
     * A failed session start is only logged; nothing is shown or retried.
     */
    final /* synthetic */ MainActivity this$0;

    MainActivity$11(MainActivity paramMainActivity) {
        this.this$0 = paramMainActivity;
    }

    public void onFailed(Kiip paramKiip, Exception paramException) {
        Timber.e(paramException, "Kiip failure on startSession");
    }

    /**
     * Passed on without a null check.
     */
    public void onFinished(Kiip paramKiip, Poptart paramPoptart) {
        this.this$0.onPoptart(paramPoptart);
    }
}
