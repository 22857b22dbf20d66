/*
 * Bound service that exposes an AIDL stub to clients. Each history-order call that arrives through
 * the stub is forwarded to the Paybinder. The Paybinder then stores the order as a task on the
 * cached thread pool that onCreate creates.
 */
package com.midatro.go.wallet;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.mpmf.sdk.wallet.IGPPayService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShelterJapanService extends Service {
    ExecutorService executorService;

    private Paybinder paybinder;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here, so runInBackground depends on onCreate having run first.
        executorService = Executors.newCachedThreadPool();
        paybinder = new Paybinder(this);
    }

    class IGPPayServiceStub extends IGPPayService.Stub {

        @Override
        public void takeGooglePlayHistoryOrder(String goodsId, String GpOriginalJson, String qGOrderInfo) throws RemoteException {
            paybinder.takeGooglePlayHistoryOrder(goodsId, GpOriginalJson, qGOrderInfo);
        }
    }

    private final IGPPayService.Stub quickGameServiceCallback = new IGPPayServiceStub();

    @Override
    public IBinder onBind(Intent intent) {
        // Clients get the AIDL stub rather than the Paybinder, so takeGooglePlayHistoryOrder is
        // the only call they can make.
        return quickGameServiceCallback;
    }

    public void runInBackground(final Runnable r) {
        // Null tasks are dropped, because ExecutorService.execute throws on null.
        if (r == null) return;

        executorService.execute(r);
    }
}
