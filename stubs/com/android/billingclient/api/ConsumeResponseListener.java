// Stand-in for Google Play Billing's ConsumeResponseListener (not served by the registries here).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
