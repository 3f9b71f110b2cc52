/*
 * Stand-in for Google Play's in-app billing service (the Play Store app, a host service that is
 * not rebuilt here). It answers as the store would for a user who has paid for nothing: no product
 * is owned and every purchase ends cancelled by the user. Only a test's own call to
 * recordPurchase makes the store report a product as owned.
 */
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class InAppBillingService {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static final List<String> OWNED = Collections.synchronizedList(new ArrayList<String>());

    /** For a test's own call only: the store now reports the product as owned. */
    public static void recordPurchase(String productId) {
        OWNED.add(productId);
    }

    /** For a test's own call only: the store forgets every purchase. */
    public static void reset() {
        OWNED.clear();
    }

    public static List<String> getPurchases(String packageName) {
        synchronized (OWNED) {
            return new ArrayList<String>(OWNED);
        }
    }

    /** Price of a product as the store formats it; this store lists every product at one price. */
    public static String getPrice(String packageName, String productId) {
        return "0,99 €";
    }

    /** Buying: an owned product is reported as owned; anything else is cancelled (unpaid). */
    public static int buy(String packageName, String productId) {
        return OWNED.contains(productId) ? BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED
                : BILLING_RESPONSE_RESULT_USER_CANCELED;
    }

    public static int consume(String packageName, String productId) {
        return OWNED.remove(productId) ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
    }

    private InAppBillingService() {
    }
}
