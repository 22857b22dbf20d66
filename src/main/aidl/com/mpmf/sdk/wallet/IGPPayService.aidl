package com.mpmf.sdk.wallet;

interface IGPPayService {
    void takeGooglePlayHistoryOrder(String goodsId, String GpOriginalJson, String qGOrderInfo);
}
