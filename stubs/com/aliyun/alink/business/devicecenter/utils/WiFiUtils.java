// Stand-in for the Aliyun Link SDK device center (com.aliyun.alink.business.devicecenter), which no registry serves:
// the phone's last Wi-Fi scan.
package com.aliyun.alink.business.devicecenter.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public final class WiFiUtils {
    private WiFiUtils() {
    }

    public static List<ScanResult> getScanResult(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wm == null ? null : wm.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }
}
