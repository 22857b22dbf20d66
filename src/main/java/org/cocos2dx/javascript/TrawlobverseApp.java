/*
 * Application that starts Facebook app events and AppsFlyer tracking when the process is created.
 * It registers itself as the AppsFlyer conversion listener but does nothing with the results.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.Map;

public class TrawlobverseApp extends Application implements AppsFlyerConversionListener {
    //在游戏的Application 定义

    @Override
    public void onCreate() {
        super.onCreate();

        // The app ID is set before sdkInitialize so the SDK starts with it.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);

        // Passing this as the listener routes conversion and attribution results to the empty
        // methods below.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", this, this);
        AppsFlyerLib.getInstance().startTracking(this);
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> map) {

    }

    @Override
    public void onConversionDataFail(String s) {

    }

    @Override
    public void onAppOpenAttribution(Map<String, String> map) {

    }

    @Override
    public void onAttributionFailure(String s) {

    }
}
