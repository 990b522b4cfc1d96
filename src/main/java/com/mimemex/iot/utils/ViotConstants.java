package com.mimemex.iot.utils;

/**
 * The SDK's settings, filled in by ViotSDK.init from its config: the app key and secret that sign the
 * open-API requests, whether the app is a third-party manufacturer, and the cloud's public key (none is
 * configured here, so encrypted answers can't be read).
 */
public final class ViotConstants {
    public static String APP_KEY = "";
    public static String APP_SECRET_KEY = "";
    public static String CLOUD_PUBLIC_KEY = "";
    public static boolean IS_THIRD_MANUFACTURER = false;

    private ViotConstants() {
    }
}
