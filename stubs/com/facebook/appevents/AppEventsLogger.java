// Stand-in for the Facebook SDK's app events (served only as AARs that need generated resource
// classes and dependencies the registries here lack): it logs what it was given.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        Log.i("AppEventsLogger", "app activated: " + application.getPackageName());
    }
}
