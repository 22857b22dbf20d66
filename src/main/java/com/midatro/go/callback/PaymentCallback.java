/*
 * Callback contract reporting a payment's success with its details, failure, or cancellation.
 */
package com.midatro.go.callback;

public interface PaymentCallback {
    public void onPaySuccess(String goodsId, String GpOriginalJson, String extraParams);
    public void onPayFailed();
    public void onPayCancel();
}
