// Stand-in for the Facebook SDK (served only as AARs that need generated resource classes and
// dependencies the registries here lack): it logs what it was given.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static void setApplicationId(String applicationId) {
        Log.i("FacebookSdk", "application id " + applicationId);
    }

    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "initialized for " + context.getPackageName());
    }
}
