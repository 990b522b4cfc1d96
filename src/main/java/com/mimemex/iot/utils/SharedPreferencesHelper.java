/*
 * Process-wide singleton over one private preferences file that reads, writes and removes string
 * values by key.
 */
package com.mimemex.iot.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own stored values (the signed-in Yunmi user). */
public final class SharedPreferencesHelper {
    private static final String NAME = "viot_sdk";
    private static SharedPreferencesHelper instance;
    private final SharedPreferences sp;

    private SharedPreferencesHelper(Context context) {
        // Holding the application context keeps the singleton from pinning the activity that first
        // asked for it.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads can't build two instances; the context matters only on the
     * first call.
     */
    public static synchronized SharedPreferencesHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesHelper(context);
        }
        return instance;
    }

    public String getStringValue(String key) {
        // A key that was never written gives null.
        return sp.getString(key, null);
    }

    public void putStringValue(String key, String value) {
        // apply writes to disk in the background, but a read right after it already sees the new
        // value.
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
