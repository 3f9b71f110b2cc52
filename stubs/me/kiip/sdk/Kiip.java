/*
 * Stand-in for the Kiip rewards SDK (not served by any registry; a rewards service). The app
 * starts it with init and setInstance. There is no rewards service on this machine: sessions and
 * moments are logged (tag "Kiip") and finish without a reward. Only a test's own call
 * (offerReward) gives the service a reward, which the next session start or moment wins. Callbacks
 * come on the main thread.
 */
package me.kiip.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Kiip {
    public static final String TAG = "Kiip";

    private static Kiip instance;
    private static String offeredReward;

    public interface Callback {
        void onFinished(Kiip kiip, Poptart poptart);

        void onFailed(Kiip kiip, Exception e);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** For a test's own call only: the service has a reward with that message for the next moment. */
    public static void offerReward(String message) {
        offeredReward = message;
    }

    public static Kiip init(Application application, String appKey, String appSecret) {
        Log.i(TAG, "started");
        return new Kiip();
    }

    public static void setInstance(Kiip kiip) {
        instance = kiip;
    }

    public static Kiip getInstance() {
        return instance;
    }

    private Kiip() {
    }

    public void startSession(Callback callback) {
        finish("session started", callback);
    }

    public void endSession(Callback callback) {
        Log.i(TAG, "session ended");
        deliver(callback, null);
    }

    public void saveMoment(String momentId, Callback callback) {
        finish("moment " + momentId, callback);
    }

    private void finish(String what, Callback callback) {
        Poptart poptart = null;
        if (offeredReward != null) {
            poptart = new Poptart(offeredReward);
            offeredReward = null;
        }
        Log.i(TAG, what + (poptart != null ? ", reward: " + poptart.getMessage() : ", no reward"));
        deliver(callback, poptart);
    }

    private void deliver(final Callback callback, final Poptart poptart) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinished(Kiip.this, poptart);
            }
        });
    }
}
