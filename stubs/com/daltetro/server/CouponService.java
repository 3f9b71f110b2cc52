/*
 * Stand-in for the maker's coupon service, which checks a coupon code and unlocks what it is worth.
 * A coupon is an unlock, so this stand-in refuses every code and unlocks nothing.
 */
package com.daltetro.server;

import android.content.Context;
import android.util.Log;

public final class CouponService {

    /**
     * @return whether the coupon was redeemed (and its unlock applied): never, here
     */
    public static boolean redeem(Context context, String code) {
        Log.i("CouponService", "Coupon refused: " + code);
        return false;
    }

    private CouponService() {
    }
}
