package com.daltetro.heliumcore;

import com.daltetro.heliumcore.inapp.InAppFeature;

/**
 * What the in-app list shows for one product: its price once the store reports it, whether it is
 * owned, and the button that shows both.
 */
public class FeatureHeadline {

    private final InAppFeature feature;
    private String price;
    private boolean purchased;
    private final int buttonResId;

    public FeatureHeadline(InAppFeature feature, String price, boolean purchased, int buttonResId) {
        this.feature = feature;
        this.price = price;
        this.purchased = purchased;
        this.buttonResId = buttonResId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public int getButtonResId() {
        return buttonResId;
    }
}
