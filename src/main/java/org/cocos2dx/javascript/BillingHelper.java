/*
 * Wraps a Play Billing client for the game. Each purchase of a one-time product is consumed, and
 * once the consume succeeds its JSON is passed to the game script; failures and cancels send a
 * failure script. The single instance connects on construction, consumes already purchased items
 * once setup succeeds, and reconnects when the service drops. pay first consumes an owned purchase
 * of the product, then falls back to a saved value, and only then queries the product and opens
 * the purchase flow. The extraParams field is shared: querySkuAndLaunch sets it, and each later
 * consumed purchase is reported with it.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class BillingHelper {
    private BillingClient billingClient;
    private static BillingHelper instance;
    private AppActivity activity;
    /**
     * Null until the first querySkuAndLaunch; a purchase consumed before that, such as one found
     * at connection, reaches the game as "null|<json>".
     */
    private String extraParams;
    /**
     * The same preferences file name HistoryOrderStore uses, so SKU keys saved here and goods-ID
     * keys stored there share one file.
     */
    private String prefName = "rivenprecocioustradition";

    private BillingHelper(AppActivity activity) {
        this.activity = activity;
        // The listener fields are initialised before this constructor body runs, so both are
        // non-null here.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchaseListener)
                .enablePendingPurchases()
                .build();
        connectBilling();
    }

    /**
     * Only the first activity passed is kept; later arguments are ignored.
     */
    public static BillingHelper getInstance(AppActivity activity) {
        if (instance == null) {
            instance = new BillingHelper(activity);
        }
        return instance;
    }

    private BillingClientStateListener stateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult result) {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                checkAndHandlePendingPurchases();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Reconnects at once; connectBilling skips the call if the client already reports
            // ready.
            connectBilling();
        }
    };

    private PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    // Stored under the SKU before consuming, with the extra of the flow last
                    // launched.
                    saveExtraParams(purchase.getSku(), extraParams);
                    consumePurchase(purchase);
                }
            } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // A cancel and every other error code send the same failure script.
                notifyPurchaseFailed();
            } else {
                notifyPurchaseFailed();
            }
        }
    };

    private void connectBilling() {
        if (billingClient.isReady()) {
            return;
        }
        billingClient.startConnection(stateListener);
    }

    private void checkAndHandlePendingPurchases() {
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<Purchase> purchases = result.getPurchasesList();
            if (purchases != null && !purchases.isEmpty()) {
                for (Purchase purchase : purchases) {
                    // Only completed purchases are consumed; pending ones stay owned until a later
                    // check finds them purchased.
                    if (Purchase.PurchaseState.PURCHASED == purchase.getPurchaseState()) {
                        consumePurchase(purchase);
                    }
                }
            }
        }
    }

    private void consumePurchase(Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                // The game hears of a purchase only after Play confirms the consume; on a failed
                // consume nothing is sent and the purchase stays owned, so the next connection or
                // pay finds it again.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    sendPurchaseToGame(purchase.getOriginalJson());
                }
            }
        };

        billingClient.consumeAsync(params, listener);
    }

    public static void factorizeUpTo(int limit) {
        for (int i = 1; i <= limit; i++) {
            int n = i, p = 2;
            for (;;) {
                if (n < p) break;
                if (n % p == 0) {
                    n /= p;
                } else {
                    p += 1;
                }
            }
        }
    }

    public void pay(Activity activity, String productId, String extraParams) {
        String savedExtra = getSavedExtraParams(productId);
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<Purchase> purchases = result.getPurchasesList();
            if (purchases != null && !purchases.isEmpty()) {
                // An owned purchase of the same product is consumed and reported instead of
                // opening a flow, with the extraParams field rather than this call's argument.
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (purchase.getSku().equals(productId)) {
                            consumePurchase(purchase);
                            return;
                        }
                    }
                }
            }
        }
        // A non-empty saved value goes through the one-argument overload as the JSON part, paired
        // with the extraParams field.
        if (savedExtra != null && !savedExtra.isEmpty()) {
            sendPurchaseToGame(savedExtra);
            return;
        }
        // If the client is not ready yet, no flow opens and the game gets no script.
        if (billingClient.isReady()) {
            querySkuAndLaunch(activity, productId, extraParams);
        }
    }

    private void querySkuAndLaunch(Activity activity, String productId, String extraParams) {
        // Kept for the purchase listener and the consume callback, which run later and receive no
        // extra.
        this.extraParams = extraParams;

        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null &&  !skuDetailsList.isEmpty()) {
                    launchFlow(activity, skuDetailsList.get(0));
                }
            }
        });
    }

    private void launchFlow(Activity activity, SkuDetails skuDetails) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();

        billingClient.launchBillingFlow(activity, flowParams);
    }

    private void sendPurchaseToGame(String originalJson) {
        sendPurchaseToGame(extraParams, originalJson);
    }

    void sendPurchaseToGame(String extraParams, String originalJson) {
        // Double quotes are escaped so the JSON can sit inside the script's string literal: with
        // extra "x" and JSON {"a":1} the script is cc.paupercomplaintethereal("x|{\"a\":1}").
        String encode = originalJson.replace("\"","\\\"");
        String str = extraParams +"|"+encode;
        evalScript("cc.paupercomplaintethereal(\""+str+"\")");
    }
    /**
     * Package-private so AppActivity can report wallet failures and cancels through it as well.
     */
    void notifyPurchaseFailed() {
        // 通知Cocos2d-x游戏支付失败
        evalScript("cc.fearlessdenunciation(\"\")");
    }
    public void saveExtraParams(String skuId, String extra) {
        SharedPreferences preferences = activity.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        preferences.edit().putString(skuId, extra);
    }

    public String getSavedExtraParams(String skuId) {
        SharedPreferences preferences = activity.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        // Gives "" when nothing is stored, which pay treats as no saved value.
        return preferences.getString(skuId,"");
    }
    public void evalScript(final String script) {
        // Billing callbacks can arrive off the GL thread; the script is queued to run on it, where
        // the cocos script engine runs.
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

}
