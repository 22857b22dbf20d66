package com.midatro.go;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Disasteryearn {

    private static final String TAG = "rivenprecocioustradition";
    private static Disasteryearn disasteryearn;
    private Activity activity;

    private Disasteryearn() {

    }

    public static Disasteryearn getInstance() {
        if (disasteryearn == null) {
            disasteryearn = new Disasteryearn();
        }
        return disasteryearn;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void removeGoodId(String id) {
        if (activity == null) return;
        SharedPreferences preferences = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(id);
        editor.commit();
    }

    public String getGoodId(String id) {
        if (activity == null) return "";
        SharedPreferences preferences = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return preferences.getString(id, "");
    }

    public void putGoodId(String id, String orderJson) {
        if (activity == null) return;
        SharedPreferences preferences = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(id, orderJson);
        editor.commit();
    }
}
