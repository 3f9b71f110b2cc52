package com.daltetro.heliumvideochanger;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.Poptart;

import timber.log.Timber;

/**
 * Show poptart (if any) when an event says so.
 */
class MainActivity$13 implements Kiip.Callback {
    final /* synthetic */ MainActivity this$0;

    MainActivity$13(MainActivity paramMainActivity) {
        this.this$0 = paramMainActivity;
    }

    public void onFailed(Kiip paramKiip, Exception paramException) {
        Timber.e(paramException, "Kiip failure on saveMoment");
    }

    /**
     * A moment can succeed with no reward, so a null poptart is logged as a warning instead of
     * shown.
     */
    public void onFinished(Kiip paramKiip, Poptart paramPoptart) {
        if (paramPoptart == null) {
            Timber.w("Successful moment but no reward to give.");
        } else {
            this.this$0.onPoptart(paramPoptart);
        }
    }
}
