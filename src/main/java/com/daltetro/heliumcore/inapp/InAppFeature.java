package com.daltetro.heliumcore.inapp;

/**
 * A product the user can buy in the store. Two features are equal when they have the same
 * product id.
 */
public class InAppFeature {

    private final String productId;
    private final int nameResId;
    private final String key;
    private final boolean unlockableForFree;
    private final boolean effectPack;

    /**
     * A pack of effects, which can also be unlocked for free.
     */
    public InAppFeature(String productId, int nameResId, String key) {
        this(productId, nameResId, key, true, true);
    }

    public InAppFeature(String productId, int nameResId, String key, boolean unlockableForFree, boolean effectPack) {
        this.productId = productId;
        this.nameResId = nameResId;
        this.key = key;
        this.unlockableForFree = unlockableForFree;
        this.effectPack = effectPack;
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
