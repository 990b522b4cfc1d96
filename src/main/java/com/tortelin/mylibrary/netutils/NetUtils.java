/*
 * Reads the phone's connection through ConnectivityManager and WifiManager. A static application
 * context set once through setContext serves every connectivity query whose own context is null,
 * by way of activeInfo, so isConnected, getNetWorkStatus and getNetworkState all read the same
 * active network. checkWifiState and getWIFIName go to WifiManager instead and use only the
 * context they are given.
 */
package com.tortelin.mylibrary.netutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's connection: whether it is up, over which kind of network, and the Wi-Fi's name.
 */
public class NetUtils {
    /**
     * Int codes returned by getNetWorkStatus; NETWORK_NONE also covers an active network that is
     * not yet connected.
     */
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    private static Context sContext;

    public static void setContext(Context context) {
        // Keeping the application context rather than the caller's means the static field holds no
        // Activity past its life; passing null clears the fallback.
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    @SuppressLint("MissingPermission")
    private static NetworkInfo activeInfo(Context context) {
        // The argument wins over the stored context; with both null there is nothing to ask, and
        // callers read that as no network.
        Context c = context != null ? context : sContext;
        if (c == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) c.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, which each caller maps to
        // none.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Whether Wi-Fi is switched on.
     */
    @SuppressLint("MissingPermission")
    public static boolean checkWifiState(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    /**
     * NETWORK_WIFI, NETWORK_MOBILE or NETWORK_NONE.
     */
    public static int getNetWorkStatus(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that is active but still connecting counts as none, so a half-up link never
        // reports Wi-Fi or mobile.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Every connected type other than Wi-Fi, Ethernet included, comes back as NETWORK_MOBILE;
        // getNetworkState below tells those apart.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static NetworkStateEnum getNetworkState(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NetworkStateEnum.NONE;
        }
        // Unlike getNetWorkStatus, Ethernet gets its own value, and any type not listed falls into
        // OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkStateEnum.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkStateEnum.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkStateEnum.ETHERNET;
            default:
                return NetworkStateEnum.OTHER;
        }
    }

    /**
     * Name of the Wi-Fi the phone is on, without quotes; "" when there is none.
     */
    @SuppressLint("MissingPermission")
    public static String getWIFIName(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return "";
        }
        WifiInfo info = wm.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        String ssid = info.getSSID();
        // Android wraps the name in double quotes, so a quoted Home becomes Home; the length check
        // keeps a lone quote character from reaching substring(1, 0), which would throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // The framework's placeholder for a name it cannot read turns into "", the same as having
        // no Wi-Fi.
        return "<unknown ssid>".equals(ssid) ? "" : ssid;
    }
}
