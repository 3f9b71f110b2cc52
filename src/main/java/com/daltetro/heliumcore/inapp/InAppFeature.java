package com.daltetro.heliumcore.inapp;

/**
 * A product the user can buy in the store. Two features are equal when they have the same
 * product id.
 */
public class InAppFeature {

    private final String productId;

    /**
     * The name, key and flags the features are declared with are read by nothing in this app: only
     * the product id is kept.
     */
    public InAppFeature(String productId, int nameResId, String key) {
        this.productId = productId;
    }

    public InAppFeature(String productId, int nameResId, String key, boolean firstFlag, boolean secondFlag) {
        this(productId, nameResId, key);
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InAppFeature && productId.equals(((InAppFeature) o).productId);
    }

    @Override
    public int hashCode() {
        return productId.hashCode();
    }

    @Override
    public String toString() {
        return productId;
    }
}
