/*
 * Connects a BillingProcessor to a screen. initialize creates the processor, whose
 * onBillingInitialized starts a task that reads the owned products, saves each owned feature and
 * reports every listed feature with its price. purchase remembers the feature so that
 * onProductPurchased or onBillingError can report its outcome. The screen must forward
 * onActivityResult so the processor sees the store's result. The saved flags, keyed by product id,
 * are what isFeaturePurchased reads from anywhere.
 */
package com.daltetro.heliumcore.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.daltetro.heliumcore.inapp.custom.billing.BillingProcessor;
import com.daltetro.heliumcore.inapp.custom.billing.TransactionDetails;
import com.daltetro.heliumcore.util.SharedPreferencesHelper;

import java.util.List;

import timber.log.Timber;

/**
 * Buys the given features in the store for an activity and tells its UICallback what the store
 * says: whether each feature is owned and its price, then each purchase's outcome. Purchases are
 * kept on the device, where isFeaturePurchased reads them.
 */
public class InAppManager implements BillingProcessor.IBillingHandler {

    public interface UICallback {
        /**
         * purchasedNow is true only for the report made right after a purchase; inventory reports
         * pass false.
         */
        void update(InAppFeature feature, boolean isPurchased, String price, boolean purchasedNow);

        void onInventoryFinished();

        void onPurchaseSuccessful(InAppFeature feature);

        void onPurchaseCancelled(InAppFeature feature);
    }

    /**
     * The key for a feature is this prefix plus its product id, for example
     * inapp_purchased_feature.no_ads.
     */
    private static final String PURCHASED_KEY_PREFIX = "inapp_purchased_";

    private final Activity activity;
    private final String key;
    private final List<InAppFeature> features;
    private final UICallback callback;
    private BillingProcessor billingProcessor;
    private AsyncTask<Void, Void, Void> loadPricesTask;
    private InAppFeature featureBeingPurchased;

    public InAppManager(Activity activity, String key, List<InAppFeature> features, UICallback callback) {
        this.activity = activity;
        this.key = key;
        this.features = features;
        this.callback = callback;
    }

    public static boolean isFeaturePurchased(Context context, InAppFeature feature) {
        return SharedPreferencesHelper.getBooleanValue(context, PURCHASED_KEY_PREFIX + feature.getProductId());
    }

    public static void savePurchase(Context context, InAppFeature feature) {
        // Nothing in this class writes false, so a saved purchase stays reported even if the store
        // stops listing it.
        SharedPreferencesHelper.saveBooleanValue(context, PURCHASED_KEY_PREFIX + feature.getProductId(), true);
    }

    /**
     * Connects to the store; the inventory is loaded once it is ready.
     */
    public void initialize() {
        // Must run before purchase, which dereferences billingProcessor; onActivityResult returns
        // false until then.
        billingProcessor = new BillingProcessor(activity, key, this);
    }

    public void purchase(InAppFeature feature) {
        // Kept because onBillingError carries no product id; it names the feature that failed.
        featureBeingPurchased = feature;
        billingProcessor.purchase(activity, feature.getProductId());
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return billingProcessor != null && billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

    public AsyncTask<Void, Void, Void> getLoadPricesTask() {
        return loadPricesTask;
    }

    public void onDestroy() {
        // Clearing it means that a billing error arriving after the screen is gone reports no
        // cancellation.
        featureBeingPurchased = null;
    }

    @Override
    public void onBillingInitialized() {
        loadPricesTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Owned products are fetched once, and the loop then only checks membership for
                // each feature.
                List<String> ownedProducts = billingProcessor.listOwnedProducts();
                for (InAppFeature feature : features) {
                    // Checked between features, so cancelling the task obtained from
                    // getLoadPricesTask stops further reports, and onInventoryFinished then does
                    // not run.
                    if (isCancelled()) {
                        return null;
                    }
                    if (ownedProducts.contains(feature.getProductId())) {
                        savePurchase(activity, feature);
                    }
                    // isPurchased comes from the saved flag, so it is also true for features saved
                    // by earlier purchases.
                    callback.update(feature, isFeaturePurchased(activity, feature),
                            billingProcessor.getPrice(feature.getProductId()), false);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                callback.onInventoryFinished();
            }
        };
        loadPricesTask.execute();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        for (InAppFeature feature : features) {
            // Only features in this manager's list are saved; an unknown product id reports
            // nothing.
            if (feature.getProductId().equals(productId)) {
                savePurchase(activity, feature);
                callback.update(feature, true, billingProcessor.getPrice(productId), true);
                callback.onPurchaseSuccessful(feature);
                callback.onInventoryFinished();
            }
        }
        featureBeingPurchased = null;
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Timber.w(error, "Billing error %d", errorCode);
        if (featureBeingPurchased != null) {
            InAppFeature feature = featureBeingPurchased;
            // Cleared before the callback, so a new purchase started from onPurchaseCancelled is
            // not wiped.
            featureBeingPurchased = null;
            callback.onPurchaseCancelled(feature);
        }
    }
}
