/*
 * Hosts the settings screen in a toolbar activity and can consume in-app purchases through a
 * BillingProcessor. consumeAllInAppPurchases creates the processor on its first call. When the
 * processor reports onBillingInitialized, a background task lists every owned product and, for
 * each one, calls purchase and then consumePurchase. While a processor exists, onActivityResult
 * offers each result to it first and passes only unhandled ones to the superclass.
 */
package com.daltetro.heliumvideochanger.ui.settings;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.daltetro.heliumcore.inapp.custom.billing.BillingProcessor;
import com.daltetro.heliumcore.inapp.custom.billing.TransactionDetails;
import com.daltetro.heliumcore.tracking.GaTrackedActionBarActivity;
import com.daltetro.heliumcore.util.ToastHelper;
import com.daltetro.heliumvideochanger.emotions.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class SettingsActivity extends GaTrackedActionBarActivity implements BillingProcessor.IBillingHandler {

    /**
     * Null until consumeAllInAppPurchases first runs; the background task reads it from this outer
     * instance.
     */
    BillingProcessor billingProcessor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helium_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Any Throwable from setSupportActionBar is ignored, so the screen still opens; the null
        // check below covers the case where no action bar was set.
        try{
            setSupportActionBar(toolbar);
        }catch (Throwable e){}
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Replace rather than add, so the container holds a single SettingsFragment each time
        // onCreate runs.
        getFragmentManager().beginTransaction()
                .replace(R.id.settings_container, new SettingsFragment())
                .commit();
    }

    @Override
    protected String getScreenName() {
        return "Settings";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Short-circuit order matters: handleActivityResult is only called on an existing
        // processor, and any result it does not consume goes to the superclass.
        if(billingProcessor == null || !billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    protected void consumeAllInAppPurchases() {
        // The first call only starts the billing connection; the consuming happens later, once
        // onBillingInitialized fires.
        if(billingProcessor == null) {
            ToastHelper.buildToast(this, "Please wait...").show();

            billingProcessor = new BillingProcessor(this, "", this);
            return;
        }
        // Later calls create no second processor and only show a waiting toast.
        ToastHelper.buildToast(this, "Keep calm and... wait!!!").show();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {}

    @Override
    public void onPurchaseHistoryRestored() {}

    @Override
    public void onBillingError(int errorCode, Throwable error) {}

    @Override
    public void onBillingInitialized() {
        // Billing is ready at this point, so listing and consuming run off the main thread in the
        // task.
        new AttempsToConsumeInAppPurchase(this).execute();
    }

    private class AttempsToConsumeInAppPurchase extends AsyncTask<Void, Void, Void> {

        /**
         * A weak reference keeps the task from holding the activity alive; get() returns null once
         * the activity is collected.
         */
        private WeakReference<SettingsActivity> activityRefs;

        AttempsToConsumeInAppPurchase(SettingsActivity activity) {
            super();
            activityRefs = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected Void doInBackground(Void... params) {
            // Uses the outer activity's processor, which was assigned before initialization could
            // call back.
            List<String> purchasedProductIds = billingProcessor.listOwnedProducts();
            for(String purchase: purchasedProductIds) {
                // Each owned product is passed to purchase with the activity and then consumed by
                // its product id, in that order.
                billingProcessor.purchase(activityRefs.get(), purchase);
                billingProcessor.consumePurchase(purchase);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {}
    }
}
