/*
 * Local binder that saves Google Play order records on the owning service's background executor,
 * keyed by goods ID.
 */
package com.midatro.go.wallet;

import android.os.Binder;

import com.midatro.go.HistoryOrderStore;

public class Paybinder extends Binder {
    private ShelterJapanService shelterJapanService;

    public Paybinder(ShelterJapanService service) {
        this.shelterJapanService = service;
    }

    public void takeGooglePlayHistoryOrder(final String goodsId, final String GpOriginalJson, final String qGOrderInfo) {
        // The write runs on the executor, so this method returns before the order is stored.
        shelterJapanService.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The stored value joins the Play JSON and the order info with a pipe.
                HistoryOrderStore.getInstance().putOrder(goodsId, GpOriginalJson + "|" + qGOrderInfo);
            }
        });
    }
}
