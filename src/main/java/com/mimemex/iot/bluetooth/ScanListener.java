package com.mimemex.iot.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描蓝牙设备结果回调.
 *
 */
public interface ScanListener {
    /**
     * 扫描到蓝牙设备的回调.
     *
     * @param device     BluetoothDevice
     * @param rssi       rssi
     * @param scanRecord ScanRecord
     */
    void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
}
