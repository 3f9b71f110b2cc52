/*
 * Stand-in for the free-unlock referral service (an outside service that would check whether
 * friends installed the app through the user's invitation, and unlock a feature for it). Like any
 * licence-like check, it refuses: every redeem is answered, on the main thread, with a refusal.
 * No unlock is ever granted through it.
 */
package com.daltetro.server;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class ReferralService {
    public static final String TAG = "ReferralService";

    public interface RedeemCallback {
        void onRefused();
    }

    public static void redeem(String productId, final RedeemCallback callback) {
        Log.i(TAG, "redeem of " + productId + " refused");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRefused();
            }
        });
    }

    private ReferralService() {
    }
}
