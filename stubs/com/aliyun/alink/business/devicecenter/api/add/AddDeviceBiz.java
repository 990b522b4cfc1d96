// Stand-in for the Aliyun Link SDK device center (com.aliyun.alink.business.devicecenter), which no registry serves:
// Wi-Fi provisioning of a device. There is no radio here: once the app hands over the Wi-Fi name and password
// (toggleProvision), the stand-in device of that product joins the in-memory VirtualCloud and reports
// its name and bind token, as a provisioned device does.
package com.aliyun.alink.business.devicecenter.api.add;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.iot.aep.sdk.standin.VirtualCloud;

import java.util.UUID;

public final class AddDeviceBiz {
    /** prepareType: the SDK waits for the Wi-Fi name and password. */
    public static final int PREPARE_NEED_WIFI = 1;
    private static final AddDeviceBiz INSTANCE = new AddDeviceBiz();
    private final Handler main = new Handler(Looper.getMainLooper());
    private DeviceInfo device;
    private IAddDeviceListener listener;

    public static AddDeviceBiz getInstance() {
        return INSTANCE;
    }

    public void setDevice(DeviceInfo deviceInfo) {
        this.device = deviceInfo;
    }

    public void startAddDevice(Context context, final IAddDeviceListener listener) {
        this.listener = listener;
        final DeviceInfo target = device;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != AddDeviceBiz.this.listener) {
                    return;
                }
                if (target == null || TextUtils.isEmpty(target.productKey)) {
                    listener.onPreCheck(false, new DCErrorCode("101600", "device info is missing"));
                    return;
                }
                listener.onPreCheck(true, null);
                listener.onProvisionPrepare(PREPARE_NEED_WIFI);
            }
        });
    }

    /**
     * This stub ignores password and timeoutSeconds, and any non-empty Wi-Fi name succeeds at
     * once, whereas the real SDK passes both to the device and reports a failure when the timeout
     * runs out.
     */
    public void toggleProvision(final String ssid, final String password, int timeoutSeconds) {
        final IAddDeviceListener current = listener;
        final DeviceInfo target = device;
        if (current == null || target == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (current != listener) {
                    return;
                }
                // After this step the stub goes straight to the result and never calls
                // onProvisionStatus, whereas the real SDK uses it in SoftAP mode to ask the user
                // to switch to the device's hotspot and back to the home Wi-Fi.
                current.onProvisioning();
                if (TextUtils.isEmpty(ssid)) {
                    current.onProvisionedResult(false, null, new DCErrorCode("101602", "Wi-Fi name is empty"));
                    return;
                }
                // A target with no name gets the first 20 hex characters of a random UUID with its
                // dashes removed.
                String deviceName = TextUtils.isEmpty(target.deviceName)
                        ? UUID.randomUUID().toString().replace("-", "").substring(0, 20) : target.deviceName;
                VirtualCloud.Device d = VirtualCloud.get().provision(target.productKey, deviceName);
                DeviceInfo result = new DeviceInfo();
                result.productKey = d.productKey;
                result.deviceName = d.deviceName;
                result.token = d.token;
                result.linkType = target.linkType;
                result.mac = target.mac;
                result.productId = target.productId;
                result.devType = target.devType;
                result.id = target.id;
                result.regionInfo = target.regionInfo;
                current.onProvisionedResult(true, result, null);
            }
        });
    }

    public void stopAddDevice() {
        listener = null;
    }

    public String getCurrentSsid(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
