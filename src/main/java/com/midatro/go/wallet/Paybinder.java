package com.midatro.go.wallet;

import android.os.Binder;

import com.midatro.go.Disasteryearn;

public class Paybinder extends Binder {
    private ShelterJapanService shelterJapanService;

    public Paybinder(ShelterJapanService service) {
        this.shelterJapanService = service;
    }

    public void takeGooglePlayHistoryOrder(final String goodsId, final String GpOriginalJson, final String qGOrderInfo) {
        shelterJapanService.onMainRunable(new Runnable() {
            @Override
            public void run() {
                Disasteryearn.getInstance().putGoodId(goodsId, GpOriginalJson + "|" + qGOrderInfo);
            }
        });
    }
}
