// Stand-in for Google Play Billing's BillingClient (not served by the registries here).
// There is no store: it answers unpaid. It keeps one list of what the user owns, which no main
// code writes; a test alone may set `paid`, so that a billing flow buys the SKU it was given.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public static final List<Purchase> owned = new ArrayList<>();
    public static boolean paid = false;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Connects at once and calls back with OK on the calling thread; the real client binds to the
     * Play Store service and reports setup asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        Log.d("BillingClient", "connected (stand-in: no store, unpaid)");
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<>(owned));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(params.getPurchaseToken())) {
                it.remove();
                code = BillingResponseCode.OK;
                break;
            }
        }
        consumeListener.onConsumeResponse(new BillingResult(code), params.getPurchaseToken());
    }

    /**
     * Answers OK with details for every requested SKU; the real client returns only products
     * defined for the app.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /**
     * Shows no purchase screen and reports through the listener before returning, unlike the real
     * flow.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!paid) {
            BillingResult result = new BillingResult(BillingResponseCode.USER_CANCELED);
            listener.onPurchasesUpdated(result, null);
            return result;
        }
        Purchase purchase = new Purchase("{\"productId\":\"" + params.getSkuDetails().getSku()
                + "\",\"purchaseToken\":\"" + UUID.randomUUID()
                + "\",\"purchaseState\":" + Purchase.PurchaseState.PURCHASED + "}");
        owned.add(purchase);
        BillingResult result = new BillingResult(BillingResponseCode.OK);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        listener.onPurchasesUpdated(result, purchases);
        return result;
    }
}
