/*
 * Static helpers that read the active network through ConnectivityManager. They report whether it
 * is connected, on Wi-Fi or on mobile data, and what kind it is. They can also ping a fixed
 * address through a shell process and find the first non-loopback IPv4 address. Every
 * NetworkInfo-based method goes through getActiveNetworkInfo, which gives null for a null context
 * or a missing service, and each caller turns null into false or NETWORK_NO.
 */
package com.renlano.huofen.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * State of the phone's network connection.
 */
public final class NetworkUtils {

    /**
     * The values getNetworkType can return; NETWORK_NO means no usable network, and
     * NETWORK_UNKNOWN means an active network of a type not mapped below.
     */
    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_5G,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    private NetworkUtils() {
    }

    /**
     * getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission in the manifest; the lint
     * warning is suppressed here, so the check rests with the app.
     */
    @SuppressLint("MissingPermission")
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileData(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Unlike the two checks above, this uses isAvailable, so a mobile network that could
        // connect but is not connected yet still counts.
        return info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Whether a well-known host answers one ping within a few seconds. Blocks: call it off the
     * main thread.
     */
    public static boolean isAvailableByPing() {
        try {
            // -c 1 sends one packet and -w 3 gives up after three seconds, so the call can block
            // for about that long.
            Process process = Runtime.getRuntime().exec("ping -c 1 -w 3 223.5.5.5");
            // ping exits with 0 only when a reply arrived.
            return process.waitFor() == 0;
        } catch (Exception e) {
            // A failure to start the process, or an interruption while waiting, also counts as
            // unreachable.
            return false;
        }
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Checked before the type tests, so an unavailable network is NETWORK_NO whatever its
        // type.
        if (info == null || !info.isAvailable()) {
            return NetworkType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkType.NETWORK_ETHERNET;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // For mobile networks the radio subtype picks the generation. For example, HSPA gives
            // NETWORK_3G and LTE gives NETWORK_4G.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GSM:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NetworkType.NETWORK_2G;
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return NetworkType.NETWORK_3G;
                // IWLAN is grouped with LTE here, so it reports NETWORK_4G.
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NetworkType.NETWORK_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NetworkType.NETWORK_5G;
                default:
                    // Subtypes not listed, including NETWORK_TYPE_UNKNOWN, fall here.
                    return NetworkType.NETWORK_UNKNOWN;
            }
        }
        // Other types, such as Bluetooth or VPN, fall through all the checks above.
        return NetworkType.NETWORK_UNKNOWN;
    }

    /**
     * The first IPv4 address of an active interface other than loopback, "" when there is none.
     */
    public static String getIPAddress() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = ni.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    String host = address.getHostAddress();
                    if (!address.isLoopbackAddress() && host != null && host.indexOf(':') < 0) {
                        // The first match in enumeration order wins, so with both Wi-Fi and mobile
                        // up, either address may be returned.
                        return host;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Also returned when enumeration threw.
        return "";
    }
}
