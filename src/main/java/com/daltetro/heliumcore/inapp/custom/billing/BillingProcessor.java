package com.daltetro.heliumcore.inapp.custom.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import java.util.List;

import timber.log.Timber;

/**
 * Talks to the store's in-app billing service for one activity. It reports to its handler on the
 * main thread: once initialized, and for each purchase, its outcome.
 */
public class BillingProcessor {

    /**
     * Request code of the store's purchase screen.
     */
    public static final int PURCHASE_FLOW_REQUEST_CODE = 2061984;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private final Context context;
    private final IBillingHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String purchasingProductId;
    private int purchaseResponse;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BillingProcessor.this.handler.onBillingInitialized();
            }
        });
    }

    public List<String> listOwnedProducts() {
        return InAppBillingService.getPurchases(context.getPackageName());
    }

    public String getPrice(String productId) {
        return InAppBillingService.getPrice(context.getPackageName(), productId);
    }

    /**
     * Asks the store to sell the product; the outcome reaches the handler on the main thread.
     */
    public boolean purchase(Activity activity, String productId) {
        purchasingProductId = productId;
        purchaseResponse = InAppBillingService.buy(context.getPackageName(), productId);
        Timber.i("Purchase of %s answered %d", productId, purchaseResponse);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliverPurchaseResult();
            }
        });
        return true;
    }

    /**
     * @return true when the result was the store's purchase screen and was handled here
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_FLOW_REQUEST_CODE) {
            return false;
        }
        deliverPurchaseResult();
        return true;
    }

    private void deliverPurchaseResult() {
        if (purchasingProductId == null) {
            return;
        }
        String productId = purchasingProductId;
        purchasingProductId = null;
        if (purchaseResponse == InAppBillingService.BILLING_RESPONSE_RESULT_OK
                || purchaseResponse == InAppBillingService.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
            handler.onProductPurchased(productId, new TransactionDetails(productId, System.currentTimeMillis()));
        } else {
            handler.onBillingError(purchaseResponse, null);
        }
    }

    public boolean consumePurchase(String productId) {
        return InAppBillingService.consume(context.getPackageName(), productId)
                == InAppBillingService.BILLING_RESPONSE_RESULT_OK;
    }
}
