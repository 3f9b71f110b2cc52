/*
 * Holds the product id and confirmation time in milliseconds; only the billing package can create
 * one.
 */
package com.daltetro.heliumcore.inapp.custom.billing;

/**
 * A purchase the store confirmed.
 */
public class TransactionDetails {

    public final String productId;
    public final long purchaseTime;

    TransactionDetails(String productId, long purchaseTime) {
        this.productId = productId;
        this.purchaseTime = purchaseTime;
    }
}
