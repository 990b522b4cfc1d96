/*
 * Callback for a Bluetooth device connection: success, or failure with message and code.
 */
package com.aliyun.iot.ilop.page.devadd.activity.listener;

/**
 * 蓝牙设备连接的回调
 */
public interface BlueToothDeviceConnectListener {
    void onConnectSucess();
    void onFailed(String errorMsg, int errorCode);
}
