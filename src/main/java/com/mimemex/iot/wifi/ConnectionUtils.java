/*
 * Joins a Wi-Fi access point, and maps scan capability strings to the security and cipher choices
 * used to build saved configurations. connectToAP picks one of two paths by platform level. Below
 * Android 10 it reuses a WifiConfiguration, or adds one filled by setWifiConfig from getSecurity
 * and getTKIPType, and then forces the device onto it. From Android 10 on it files a
 * NetworkRequest carrying a WifiNetworkSpecifier and binds the whole process to the granted
 * network. The sNetworkCallback field holds the single live request, so each new request first
 * releases the previous one.
 */
package com.mimemex.iot.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.NetworkSpecifier;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.mimemex.iot.utils.VLog;

import java.util.List;

public class ConnectionUtils {

    /**
     * Callback of the most recent Android 10+ request, or null. It is shared across all calls, so
     * at most one request and one process binding are held at a time.
     */
    private static ConnectivityManager.NetworkCallback sNetworkCallback;

    /**
     * Returns false only when Wi-Fi is switched off. Otherwise it returns true once a connection
     * attempt has been started, without waiting for the link. auth is a capability string such as
     * "[WPA2-PSK-CCMP][ESS]" and drives both the security code and the ciphers chosen.
     */
    public static boolean connectToAP(Context context, WifiManager wifiManager, String ssid, String password, String bssid, String  auth) {

        if (!wifiManager.isWifiEnabled()) return false;
        if ( Build.VERSION.SDK_INT< Build.VERSION_CODES.Q) {
            List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();

            WifiConfiguration selectconfig = null;
            for (WifiConfiguration config : wifiConfigurationList) {
                // Saved SSIDs are stored in quoted form, so the plain name is quoted before
                // comparing. The entry must also match on security code: e.g. auth
                // "[WPA2-PSK-CCMP]" gives 2, which matches only a saved entry whose key management
                // allows WPA_PSK.
                if (config.SSID != null && config.SSID.equals(convertToQuotedString(ssid))
                        && getAuthType(config) == getSecurity(auth)) {
                    selectconfig = config;
                    break;
                }
            }
            boolean isContain = false;
            List<ScanResult> scanResults = wifiManager.getScanResults();
            for (ScanResult result : scanResults) {
                if (result.SSID.equalsIgnoreCase(ssid)) {
                    isContain = true;
                    break;
                }
            }
            Log.e("ConnectionUtils", "isContain " + ssid + " - " + isContain);
            VLog.d("ConnectionUtils: ", "isContain " + ssid + " - " + isContain + ", selectconfig is " + selectconfig);
            // enableNetwork with true disables the other saved networks. The disconnect and
            // reconnect around it make the device leave its current network and associate with the
            // chosen one.
            if (selectconfig != null) {
                wifiManager.disconnect();
                wifiManager.enableNetwork(selectconfig.networkId, true);
                wifiManager.reconnect();
                return true;
            } else {
                WifiConfiguration newconfig = new WifiConfiguration();
                setWifiConfig(newconfig, ssid, password, auth);
                // Pins the new entry to the given access point's MAC, not just to the name.
                newconfig.BSSID = bssid;

                try {
                    // A failure while adding or enabling is only logged, and the method still
                    // returns true below, so true means only that an attempt was issued.
                    int networkId = wifiManager.addNetwork(newconfig);
                    wifiManager.disconnect();
                    wifiManager.enableNetwork(networkId, true);
                    wifiManager.reconnect();
                } catch (Exception e) {
                    VLog.d("connectToAP addNetwork failed! Error = ", e.toString());
                }
                return true;
            }
        } else {
            // for Android 10+

            // build the wifi specifier
            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
            // An empty password makes this an open-network request; otherwise the password is
            // supplied as a WPA2 passphrase.
            builder.setSsid(ssid).setBssid(MacAddress.fromString(bssid));
            if (!TextUtils.isEmpty(password)) {
                builder.setWpa2Passphrase(password);
            }
            NetworkSpecifier networkSpecifier = builder.build();

            // build network request
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(networkSpecifier)
                    .build();

            // connect to AP

            // bind the process to the requested network while it is available
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The request drops NET_CAPABILITY_INTERNET, so an access point with no internet
            // access can satisfy it. The callback stays registered until onLost, onUnavailable or
            // the next request.
            if (sNetworkCallback != null) {
                // Unbinding first returns the process's sockets to the default network.
                // Unregistering then drops the old request so it cannot bind the process again
                // after the new request is made.
                connectivityManager.bindProcessToNetwork(null);
                connectivityManager.unregisterNetworkCallback(sNetworkCallback);
                sNetworkCallback = null;
            }
            connectivityManager.requestNetwork(request, sNetworkCallback = new ConnectivityManager.NetworkCallback() {

                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);

                    // Once bound, sockets the process opens afterwards go over this access point
                    // instead of the default network.
                    connectivityManager.bindProcessToNetwork(network);
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);

                    // bind to null for restoring the default network
                    connectivityManager.bindProcessToNetwork(null);

                    connectivityManager.unregisterNetworkCallback(this);
                    // Clears the shared field only if no newer request has replaced this one.
                    if (sNetworkCallback == this) sNetworkCallback = null;
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    // The system has already released the request, and unregistering it again
                    // throws IllegalArgumentException on older releases.
                    if (sNetworkCallback == this) sNetworkCallback = null;
                }

            });
            return true;
        }
    }

    /**
     * Wraps the text in double quotes, e.g. Home becomes "Home", the form WifiConfiguration keeps
     * SSIDs in. A null input becomes the text null inside quotes.
     */
    public static String convertToQuotedString(String string) {
        return "\"" + string + "\"";
    }

    /**
     * Yields only 2 or 0. A saved entry allowing WPA_PSK counts as 2, and every other entry, WEP
     * and open ones included, counts as 0. So it lines up with getSecurity codes only for PSK and
     * open networks.
     */
    public static int getAuthType(WifiConfiguration wc) {
        return wc.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK) ? 2 : 0;   //依赖getSecurity的结果
    }

    /**
     * Maps a capability string to a code by substring, and the first match wins in the order WEP
     * 1, PSK 2, EAP 3, WAPI 4, else 0. E.g. "[WPA2-PSK-CCMP][ESS]" has no WEP and contains PSK,
     * giving 2, and a string naming both PSK and EAP also gives 2. A null string throws
     * NullPointerException.
     */
    public static int getSecurity(String keyMgmt) {

        if (keyMgmt.contains("WEP")) {
            return 1;
        } else if (keyMgmt.contains("PSK")) {
            return 2;
        } else if (keyMgmt.contains("EAP")) {
            return 3;
        } else if (keyMgmt.contains("WAPI")) {
            return 4;
        }
        return 0;
    }

    // 返回wific加密的TKIP类型
    public static TKIPType getTKIPType(String encryptionScheme) {
        // Tests for both cipher names independently. E.g. "[WPA-PSK-TKIP+CCMP]" contains both,
        // giving TKIP_CCMP, while "[WPA2-PSK-CCMP]" gives CCMP.
        boolean isTKIP =  encryptionScheme.contains("TKIP");
        boolean isCCMP =  encryptionScheme.contains("CCMP");

        if (isTKIP && isCCMP) {
            return TKIPType.TKIP_CCMP;
        } else if (isTKIP) {
            return TKIPType.TKIP;
        } else if (isCCMP) {
            return TKIPType.CCMP;
        } else {
            return TKIPType.NONE;
        }
    }

    public enum TKIPType {
        TKIP_CCMP, TKIP, CCMP, NONE
    }

    public enum PskType {
        UNKNOWN, WPA, WPA2, WPA_WPA2
    }


    /**
     * Clears every allowed set on config before filling it, so a reused object keeps no earlier
     * bits. Codes 3 (EAP) and 4 (WAPI) match no case, which leaves only the cleared sets and the
     * quoted SSID.
     */
    public static void setWifiConfig(WifiConfiguration config, String ssid, String password, String scan_encryptionScheme) {
        final int security = getSecurity(scan_encryptionScheme);
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        config.SSID = ConnectionUtils.convertToQuotedString(ssid);

        switch (security) {
            case 0:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE); //加密方式 NONE
                break;
            case 1:
                //NONE  这种方式利用了 WEP 来阻止无认证的访问.
                config.hiddenSSID = true;
                // The key is quoted, which WifiConfiguration reads as an ASCII passphrase rather
                // than hex digits.
                config.wepKeys[0] = "\"" + password + "\"";
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);

                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.wepTxKeyIndex = 0;  //WEP加密密钥
                break;
            case 2:
                // Same quoting rule as the WEP key: a quoted value is an ASCII passphrase.
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

                // Group and pairwise ciphers follow what the capability string names. With neither
                // TKIP nor CCMP present, both sets stay empty.
                TKIPType tkipType = getTKIPType(scan_encryptionScheme);
                if (tkipType == TKIPType.TKIP_CCMP) {
                    //加密方式 TKIP 或者 CCMP
                    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

                    config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                } else if (tkipType == TKIPType.TKIP) {
                    //加密方式 TKIP
                    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                } else if (tkipType == TKIPType.CCMP) {
                    //加密方式 CCMP
                    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                    config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                }
                config.status = WifiConfiguration.Status.CURRENT;
                break;

        }

    }

    /**
     * Same mapping and match order as the String overload, applied to the scan result's
     * capabilities.
     */
    public static int getSecurity(ScanResult result) {

        if (result.capabilities.contains("WEP")) {
            return 1;
        } else if (result.capabilities.contains("PSK")) {
            return 2;
        } else if (result.capabilities.contains("EAP")) {
            return 3;
        } else if (result.capabilities.contains("WAPI")) {
            return 4;
        }
        return 0;
    }

    /**
     * Same test as the String overload, applied to the scan result's capabilities.
     */
    public static TKIPType getTKIPType(ScanResult result) {
        boolean isTKIP = result.capabilities.contains("TKIP");
        boolean isCCMP = result.capabilities.contains("CCMP");
        if (isTKIP && isCCMP) {
            return TKIPType.TKIP_CCMP;
        } else if (isTKIP) {
            return TKIPType.TKIP;
        } else if (isCCMP) {
            return TKIPType.CCMP;
        } else {
            return TKIPType.NONE;
        }
    }


}
