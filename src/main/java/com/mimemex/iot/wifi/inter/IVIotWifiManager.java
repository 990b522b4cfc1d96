/*
 * Declares the contract for scanning nearby Wi-Fi devices and provisioning them with network
 * credentials. Scan results and failures come back through ScanListener. Provisioning reports
 * through ConfigListener.config with an error code, progress, step and message. The two
 * startConfig overloads differ in taking either a target device or a region.
 */
package com.mimemex.iot.wifi.inter;

import com.mimemex.iot.bean.ViotWifiDevice;
import com.mimemex.iot.inter.ViotSDKErrorCode;

import java.util.List;

public interface IVIotWifiManager {
    /**
     * Progress milestones, in rising order from 10 to 100.
     */
    public  static final  int PROGRESS_CONNECT_AP_CONNECT_WIFI   = 10;
    public  static final  int PROGRESS_CONNECT_AP_CONNECT_SERVER = 20;
    public  static final  int PROGRESS_CONNECT_AP_SEND_CMD       = 30;
    public  static final  int PROGRESS_CONNECT_AP_RECEIVE_CMD    = 40;
    public  static final  int PROGRESS_CONNECT_AP_FINISH         = 100;

    /**
     * 开启wifi设备扫描
     */
    void scanWifiDevices(ScanListener scanListener);

    /**
     * 停止扫描
     */
    void stopScan();

    /**
     * 开启配网服务
     */
    void startConfig(ViotWifiDevice targetDevice, String ssid, String wifiPwd, String bindDevToken, ConfigListener listener);

    /**
     * 开启配网服务
     */
    void startConfig(String ssid, String wifiPwd, String bindDevToken, String region, ConfigListener listener);

    /**
     * 结束配网
     */
    void stopConfig();

    /**
     * 扫描监听
     */
    public interface ScanListener{
        void scan(List<ViotWifiDevice> devList);
        void onFail(ViotSDKErrorCode e);
    }

    /**
     * 配网监听
     */
    public interface  ConfigListener{
        void config(ViotSDKErrorCode errorCode, int progress, int step, String message);
    }
}
