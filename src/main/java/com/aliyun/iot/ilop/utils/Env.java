/*
 * Lazily creates one shared instance that reads up to three saved environment names from the
 * "iot_env" preferences on first use; each name stays null when nothing was saved under it.
 */
package com.aliyun.iot.ilop.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortelin.mylibrary.main.App;

/**
 * A switched IoT environment (API, Bone and product environment) that a debug setting may have saved;
 * switched only when one was saved.
 */
public class Env {
    private static final String PREFS = "iot_env";
    private static Env instance;
    private String apiEnv;
    private String boneEnv;
    private String productEnv;

    /**
     * Synchronized so that simultaneous first calls create and load only one instance. If the app
     * context is null on that first call, all three values stay null for the life of the process,
     * because the instance is never reloaded.
     */
    public static synchronized Env getInstance() {
        if (instance == null) {
            instance = new Env();
            Context context = App.getContext();
            if (context != null) {
                SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                instance.apiEnv = sp.getString("apiEnv", null);
                instance.boneEnv = sp.getString("boneEnv", null);
                instance.productEnv = sp.getString("productEnv", null);
            }
        }
        return instance;
    }

    public boolean isSwitched() {
        // One saved value is enough to count as switched.
        return apiEnv != null || boneEnv != null || productEnv != null;
    }

    public String getApiEnv() {
        return apiEnv;
    }

    public String getBoneEnv() {
        return boneEnv;
    }

    public String getProductEnv() {
        return productEnv;
    }

    @Override
    public String toString() {
        return "Env{apiEnv=" + apiEnv + ", boneEnv=" + boneEnv + ", productEnv=" + productEnv + "}";
    }
}
