/*
 * Keeps wallet orders in app-private SharedPreferences, one string per goods ID, through one
 * lazily created instance per process. init must supply an Activity first; until then reads give
 * "" and writes and removals do nothing.
 */
package com.midatro.go;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class HistoryOrderStore {

    private static final String PREFS_NAME = "rivenprecocioustradition";
    private static HistoryOrderStore instance;
    private Activity activity;

    private HistoryOrderStore() {

    }

    public static HistoryOrderStore getInstance() {
        if (instance == null) {
            instance = new HistoryOrderStore();
        }
        return instance;
    }

    /**
     * Called again by each wallet payment and by AppActivity.onCreate; the latest Activity
     * replaces the earlier one.
     */
    public void init(Activity activity) {
        this.activity = activity;
    }

    public void removeOrder(String id) {
        if (activity == null) return;
        SharedPreferences preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(id);
        // commit writes to disk before returning, unlike apply.
        editor.commit();
    }

    public String getOrder(String id) {
        if (activity == null) return "";
        SharedPreferences preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getString(id, "");
    }

    public void putOrder(String id, String orderJson) {
        if (activity == null) return;
        SharedPreferences preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(id, orderJson);
        editor.commit();
    }
}
