/*
 * Static helpers for the Android release string, the Wi-Fi MAC and opening the dialer.
 * getMacAddress walks the network interfaces for the wlan0 interface and formats its hardware
 * address, and any failure gives "".
 */
package com.renlano.huofen.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Facts about the phone and the dialer.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * MAC of the wlan interface, "" when the system hides it.
     */
    public static String getMacAddress(Context context) {
        try {
            // Every interface is listed so that the wlan0 one can be found by name.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : all) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    // Stops at the first wlan0 match; other interfaces are not tried when its
                    // address is hidden.
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two lower-case hex digits, so bytes 2, 0 and -85 give
                    // "02:00:ab".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        // Reached when no wlan0 exists or enumeration threw.
        return "";
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void dial(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // NEW_TASK lets a non-activity context, such as the application, start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
