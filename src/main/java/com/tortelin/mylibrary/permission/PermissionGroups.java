package com.tortelin.mylibrary.permission;

import android.Manifest;
import android.os.Build;

/**
 * The runtime permissions a feature asks for together.
 */
public final class PermissionGroups {

    private PermissionGroups() {
    }

    /**
     * Reading and saving pictures and files.
     */
    public static final String[] STORAGE = Build.VERSION.SDK_INT >= 33
            ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] CAMERA = {Manifest.permission.CAMERA};

    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Location on Android 13 and later, where finding Wi-Fi devices nearby is asked for with it.
     */
    public static final String[] LOCATION_SDK_VERSION_LARGER_THAN_33 = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, "android.permission.NEARBY_WIFI_DEVICES"};

    /**
     * Scanning and connecting to Bluetooth devices (location before Android 12).
     */
    public static final String[] BLE = Build.VERSION.SDK_INT >= 31
            ? new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
            Manifest.permission.ACCESS_FINE_LOCATION}
            : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Reading the Wi-Fi the phone is on (its name needs location).
     */
    public static final String[] WIFI = {Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION};

    public static final String[] RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};
}
