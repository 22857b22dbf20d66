// Stand-in for the AppsFlyer SDK (no served version has startTracking): it logs what it was given.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i("AppsFlyerLib", "init with dev key " + devKey + ", listener " + listener.getClass().getName());
        return this;
    }

    public void startTracking(Application application) {
        Log.i("AppsFlyerLib", "tracking started for " + application.getPackageName());
    }
}
