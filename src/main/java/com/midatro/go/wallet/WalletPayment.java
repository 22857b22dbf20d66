/*
 * Starts an external wallet app for a purchase and turns its result into PaymentCallback calls.
 * toStart first replays any stored history order for the goods ID through the callback. Otherwise
 * it compares the SHA-1 fingerprint of the installed wallet's first signing certificate with the
 * configured one, then either starts the wallet for result with request code 1001 or opens a
 * download page. The host activity must forward onActivityResult here, and setListen must have run
 * before any callback fires, since the callback sits in one static field.
 */
package com.midatro.go.wallet;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;

import com.midatro.go.HistoryOrderStore;
import com.midatro.go.WalletConfig;
import com.midatro.go.callback.PaymentCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class WalletPayment {
    public static boolean bol_main_looper = false;
    private static PaymentCallback paymentCallback;

    /**
     * True when the calling thread's looper is the main looper; a thread without a looper gets
     * null from myLooper and so false.
     */
    public static boolean IsMainLooper() {
        return (Looper.getMainLooper() == Looper.myLooper());
    }

    public static void toStart(Activity activity, WalletConfig cfg, String orderInfo, String goodsID) {
        HistoryOrderStore.getInstance().init(activity);
        if (checkHistoryOrder(goodsID)) {
            return;
        }

        WalletPayment.bol_main_looper = WalletPayment.IsMainLooper();

        PackageManager pm = activity.getPackageManager();
        try {
            // Only used to throw NameNotFoundException when the wallet is absent; that lands in
            // the first catch, which prints the trace, so nothing is started or opened.
            pm.getPackageInfo(cfg.getWalletPackName(), 0);

            String apiSignKey = cfg.getSignKey();
            String runSignKey = getWalletSignKey(activity, cfg.getWalletPackName());

            // Launch the wallet only if its signing certificate matches the configured one
            if (apiSignKey.trim().equals(runSignKey.trim())) {
                Intent i = new Intent();
                i.putExtra("orderInfo", orderInfo);
                i.putExtra("gamePackageName", activity.getPackageName());
                i.setClassName(cfg.getWalletPackName(), cfg.getMainClassName());
                // Request code 1001 is the only one onActivityResult accepts.
                activity.startActivityForResult(i, 1001);
            } else {
                // A wrong key, including the "" getWalletSignKey returns on failure, sends the
                // user to the configured URL, or to the Play Store page when that URL is empty.
                if (cfg.getDownloadUrl().equalsIgnoreCase("")) {
                    setupWalletFromGooglePlay(activity, cfg.getWalletPackName());
                } else {
                    setupWalletFromUrl(activity, cfg.getDownloadUrl());
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    public static boolean checkHistoryOrder(String goodsID) {
        String orderList = HistoryOrderStore.getInstance().getOrder(goodsID);
        // "" means no order is stored for this goods ID.
        if (orderList == null || orderList.isEmpty()) return false;

        // split takes a regex, so the bar is escaped; trailing empty strings are dropped, so "a|"
        // gives one part and "a|b|c" three, and both return false and leave the order stored.
        String[] orders = orderList.split("\\|");
        if (orders.length != 2) return false;

        paymentCallback.onPaySuccess(goodsID, orders[0], orders[1]);
        // Removed only after the callback, so each order is handed over once; if the callback
        // throws, the order stays for the next call.
        HistoryOrderStore.getInstance().removeOrder(goodsID);
        return true;
    }

    public static void setListen(PaymentCallback cb) {
        paymentCallback = cb;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1001) {
            return;
        }
        // 2001 is success and needs data carrying the three extras; 2002 and 2003 read no data,
        // and any other code is ignored.
        switch (resultCode) {
            case 2001: {
                String GpOriginalJsonInfo = data.getStringExtra("googleJsonInfo");
                String goodsID = data.getStringExtra("goodsId");
                String extraParams = data.getStringExtra("extraParams");
                paymentCallback.onPaySuccess(goodsID, GpOriginalJsonInfo, extraParams);
                break;
            }
            case 2002: {
                paymentCallback.onPayFailed();
                break;
            }
            case 2003: {
                paymentCallback.onPayCancel();
                break;
            }
        }
    }

    private static void setupWalletFromGooglePlay(Activity activity, String walletPackageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + walletPackageName));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setupWalletFromUrl(Activity activity, String downLoadUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downLoadUrl));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getWalletSignKey(Context ctx, String packageName) {
        String result = "";
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signs = pi.signatures;
            Signature sign = signs[0];
            // SHA-1 always gives 20 bytes, so the result has 20 two-digit pairs joined by 19
            // colons, 59 characters in all.
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(sign.toByteArray());

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // The mask turns a negative byte into 0..255: byte -1 becomes "FF", and 10 becomes
                // "A", which the next line pads to "0A".
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1) hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }

            result = hexString.toString();
            result = result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }

}
