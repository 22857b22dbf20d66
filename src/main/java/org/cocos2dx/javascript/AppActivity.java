/*
 * Cocos2d-x host activity that offers the game script two static payment entries, one through
 * Google Play billing and one through the wallet app. Wallet results reach the game, via the
 * PaymentCallback it registers, as the same script notifications BillingHelper sends.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.midatro.go.HistoryOrderStore;
import com.midatro.go.WalletConfig;
import com.midatro.go.callback.PaymentCallback;
import com.midatro.go.wallet.WalletPayment;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity implements PaymentCallback {
    // The wallet app's settings: fill them in before release; an empty download URL opens its Play Store page
    static final String WALLET_PACKAGE_NAME = "YOUR_WALLET_PACKAGE_NAME";
    static final String WALLET_MAIN_CLASS_NAME = "YOUR_WALLET_MAIN_ACTIVITY";
    static final String WALLET_SIGN_KEY = "YOUR_WALLET_SIGN_KEY";
    static final String WALLET_DOWNLOAD_URL = "";

    private static AppActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first: the static pay methods use this reference, so they work only after onCreate.
        app = this;
        HistoryOrderStore.getInstance().init(this);
        // Creates the billing helper bound to this activity, which starts its connection.
        BillingHelper.getInstance(this);
        WalletPayment.setListen(this);
    }

    // Called by the game's script through jsb.reflection.callStaticMethod
    public static void payByGooglePlay(String productId, String extraParams) {
        BillingHelper.getInstance(app).pay(app, productId, extraParams);
    }

    // Called by the game's script through jsb.reflection.callStaticMethod
    public static void payByWallet(String orderInfo, String goodsId) {
        WalletConfig cfg = new WalletConfig();
        cfg.setPackageName(WALLET_PACKAGE_NAME);
        cfg.setMainClassName(WALLET_MAIN_CLASS_NAME);
        cfg.setSignKey(WALLET_SIGN_KEY);
        cfg.setDownloadUrl(WALLET_DOWNLOAD_URL);
        WalletPayment.toStart(app, cfg, orderInfo, goodsId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Wallet results come back here because toStart starts the wallet with
        // startActivityForResult on this activity.
        WalletPayment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPaySuccess(String goodsId, String GpOriginalJson, String extraParams) {
        // The game receives extraParams and the JSON joined by a bar.
        BillingHelper.getInstance(this).sendPurchaseToGame(extraParams, GpOriginalJson);
    }

    @Override
    public void onPayFailed() {
        BillingHelper.getInstance(this).notifyPurchaseFailed();
    }

    @Override
    public void onPayCancel() {
        // A cancel reaches the game as the same failure script as a failed payment.
        BillingHelper.getInstance(this).notifyPurchaseFailed();
    }
}
