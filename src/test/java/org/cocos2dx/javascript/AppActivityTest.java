/*
 * Robolectric tests that start AppActivity and drive its payment paths against the billing stub
 * and the package manager shadow. Before each test the BillingHelper singleton and the stub's
 * static purchase list and paid flag are reset; launching the activity then lets onCreate wire
 * everything again. What the game receives is read back from log entries under the
 * Cocos2dxJavascriptJavaBridge tag, one per evaluated script.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.midatro.go.HistoryOrderStore;
import com.midatro.go.WalletConfig;
import com.midatro.go.wallet.WalletPayment;
import com.midatro.go.wallet.ShelterJapanService;
import com.mpmf.sdk.wallet.IGPPayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * The script notifyPurchaseFailed sends, which wallet failures and cancels use too.
     */
    private static final String FAILED = "cc.fearlessdenunciation(\"\")";
    private static final String JSON = "{\"productId\":\"gem\",\"purchaseToken\":\"t1\",\"purchaseState\":1}";
    private static final String PAID_JSON = JSON.replace("\"", "\\\"");
    // SHA-1 of the certificate bytes "abc"
    private static final String ABC_KEY = "A9:99:3E:36:47:06:81:6A:BA:3E:25:71:78:50:C2:6C:9C:D0:D8:9D";

    private AppActivity activity;

    @Before
    public void resetProcessState() throws Exception {
        // The singleton keeps the activity of the test that created it; clearing it by reflection
        // makes the next launch bind a new helper to the new activity.
        Field instance = BillingHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The stub's statics outlive a test, so owned purchases and the paid switch start empty
        // and false.
        BillingClient.owned.clear();
        BillingClient.paid = false;
    }

    private void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static List<String> gameCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            calls.add(item.msg);
        }
        return calls;
    }

    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(msg)) return true;
        }
        return false;
    }

    private void installWallet(String certificate) {
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = AppActivity.WALLET_PACKAGE_NAME;
        // The shadow reports these bytes as the first signature, so getWalletSignKey hashes "abc"
        // to ABC_KEY here.
        wallet.signatures = new Signature[]{new Signature(certificate.getBytes())};
        shadowOf(activity.getPackageManager()).installPackage(wallet);
    }

    private WalletConfig walletConfig(String signKey, String downloadUrl) {
        WalletConfig cfg = new WalletConfig();
        cfg.setPackageName(AppActivity.WALLET_PACKAGE_NAME);
        cfg.setMainClassName(AppActivity.WALLET_MAIN_CLASS_NAME);
        cfg.setSignKey(signKey);
        cfg.setDownloadUrl(downloadUrl);
        return cfg;
    }

    // Start

    @Test
    public void startRunsTheApplicationAndConnectsBilling() {
        launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof TrawlobverseApp);
        assertTrue(logged("FacebookSdk", "application id YOUR_FACEBOOK_APP_ID"));
        assertTrue(logged("AppEventsLogger", "app activated"));
        assertTrue(logged("AppsFlyerLib", "dev key YOUR_APPSFLYER_DEV_KEY"));
        assertTrue(logged("AppsFlyerLib", "tracking started"));
        // Logged by the stub's startConnection, which the helper calls from its constructor.
        assertTrue(logged("BillingClient", "connected"));
    }

    // Google Play

    private static void assertOwnedPurchaseConsumedAndHandedOn() {
        List<String> calls = gameCalls();
        assertEquals(1, calls.size());
        // Only the end is checked: these purchases are consumed before any flow sets extraParams,
        // so the script begins cc.paupercomplaintethereal("null|.
        assertTrue(calls.get(0), calls.get(0).endsWith("|" + PAID_JSON + "\")"));
        assertTrue(BillingClient.owned.isEmpty());
    }

    @Test
    public void unpaidGooglePlayPurchaseFails() {
        launch();
        // The stub answers unpaid with USER_CANCELED, which the purchase listener reports as a
        // failure; nothing is owned or saved, so pay reaches the flow.
        AppActivity.payByGooglePlay("gem", "extra");
        assertEquals(List.of(FAILED), gameCalls());
    }

    @Test
    public void paidGooglePlayPurchaseIsConsumedAndHandedToTheGame() {
        launch();
        BillingClient.paid = true;
        // With paid set, the stub adds a gem purchase and reports it; the helper consumes it,
        // which removes it from owned, and sends "extra|<json>" since querySkuAndLaunch stored
        // "extra".
        AppActivity.payByGooglePlay("gem", "extra");
        List<String> calls = gameCalls();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("cc.paupercomplaintethereal(\"extra|{\\\"productId\\\":\\\"gem\\\""));
        assertTrue(BillingClient.owned.isEmpty());
    }

    @Test
    public void purchaseOwnedBeforeTheStartIsConsumedOnConnection() {
        BillingClient.owned.add(new Purchase(JSON));
        launch();
        assertOwnedPurchaseConsumedAndHandedOn();
    }

    @Test
    public void ownedPurchaseOfTheProductIsConsumedInsteadOfBuyingAgain() {
        launch();
        // Added after launch, so the connection check missed it and pay's own owned-purchase check
        // consumes it instead of opening a flow.
        BillingClient.owned.add(new Purchase(JSON));
        AppActivity.payByGooglePlay("gem", "extra");
        assertOwnedPurchaseConsumedAndHandedOn();
    }

    // Wallet

    @Test
    public void walletWithTheConfiguredKeyIsStartedForResult() {
        launch();
        installWallet("abc");
        // Calls toStart directly with ABC_KEY, which matches the installed certificate;
        // payByWallet would pass WALLET_SIGN_KEY instead.
        WalletPayment.toStart(activity, walletConfig(ABC_KEY, ""), "order-1", "gold");
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        Intent started = forResult.intent;
        assertEquals(1001, forResult.requestCode);
        assertEquals("order-1", started.getStringExtra("orderInfo"));
        assertEquals("com.midatro.go", started.getStringExtra("gamePackageName"));
        assertEquals(AppActivity.WALLET_PACKAGE_NAME, started.getComponent().getPackageName());
        assertEquals(AppActivity.WALLET_MAIN_CLASS_NAME, started.getComponent().getClassName());
    }

    @Test
    public void walletWithAnotherKeyIsDownloaded() {
        launch();
        installWallet("another");
        // WALLET_SIGN_KEY differs from the fingerprint of "another" and the download URL is empty,
        // so the Play Store page opens; the second call keeps the mismatch but gives a URL, which
        // opens instead.
        AppActivity.payByWallet("order-1", "gold");
        assertEquals("https://play.google.com/store/apps/details?id=" + AppActivity.WALLET_PACKAGE_NAME,
                shadowOf(activity).getNextStartedActivity().getDataString());
        WalletPayment.toStart(activity, walletConfig(ABC_KEY, "https://example.test/wallet.apk"), "order-1", "gold");
        assertEquals("https://example.test/wallet.apk", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    // Wallet result

    @Test
    public void walletResultsReachTheGame() {
        launch();
        Intent paid = new Intent().putExtra("googleJsonInfo", JSON).putExtra("goodsId", "gem").putExtra("extraParams", "extra");
        // Request code 1002 is ignored; under 1001, 2001 reports success while 2002 and 2003 both
        // give FAILED, and null data is never read for them.
        shadowOf(activity).callOnActivityResult(1002, 2001, paid);
        assertTrue(gameCalls().isEmpty());
        shadowOf(activity).callOnActivityResult(1001, 2001, paid);
        shadowOf(activity).callOnActivityResult(1001, 2002, null);
        shadowOf(activity).callOnActivityResult(1001, 2003, null);
        assertEquals(List.of("cc.paupercomplaintethereal(\"extra|" + PAID_JSON + "\")", FAILED, FAILED), gameCalls());
    }

    // History order

    @Test
    public void historyOrderIsHandedToTheGameOnceAtTheNextWalletPayment() throws Exception {
        launch();
        installWallet("another");
        ShelterJapanService service = Robolectric.setupService(ShelterJapanService.class);
        IGPPayService wallet = IGPPayService.Stub.asInterface(service.onBind(new Intent()));
        wallet.takeGooglePlayHistoryOrder("gold", JSON, "extra");
        // Polls up to 200 times, 10 ms apart, until an order for gold is stored, so the payment
        // below does not run before it.
        for (int i = 0; i < 200 && HistoryOrderStore.getInstance().getOrder("gold").isEmpty(); i++) {
            Thread.sleep(10);
        }
        // The stored order is replayed through the callback as "extra|<json>", and neither the
        // wallet nor a download page is started.
        AppActivity.payByWallet("order-1", "gold");
        assertEquals(List.of("cc.paupercomplaintethereal(\"extra|" + PAID_JSON + "\")"), gameCalls());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The order was removed after the replay, so this call goes on to the key check and opens
        // a download page without a new game call.
        AppActivity.payByWallet("order-2", "gold");
        assertEquals(1, gameCalls().size());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
