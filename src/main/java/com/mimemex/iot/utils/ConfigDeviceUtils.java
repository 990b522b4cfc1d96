/*
 * Reports whether the phone's Wi-Fi, Bluetooth and location are switched on. Each check returns
 * false, rather than throwing, when its system service is unavailable.
 */
package com.mimemex.iot.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class ConfigDeviceUtils {

    public static boolean wifiOpen(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return false;

        return wifiManager.isWifiEnabled();
    }

    public static boolean blueOpen(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) return false;

        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        // A device without Bluetooth returns a null adapter, which counts as off.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public static boolean gpsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return false;

        boolean gpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Needs the GPS or network provider to be enabled and the system location mode to be
        // something other than off. gpsOpen2 runs only when a provider is on.
        return (gpsProviderEnabled || networkProviderEnabled) && gpsOpen2(context);
    }

    private static boolean gpsOpen2(Context context) {
        boolean result = false;
        try {
            // Reads the secure LOCATION_MODE setting. If the setting is absent, the exception is
            // printed and result stays false, so gpsOpen reports location as off.
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            result = locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
}
