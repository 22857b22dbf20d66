// Stand-in for Google Play Billing's BillingClientStateListener (not served by the registries here).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
