package com.mimemex.iot.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * 蓝牙回调.
 *
 */
public abstract class VBluetoothGattCallback {

    /**
     * 设备连接成功回调.
     *
     * @param gatt gatt
     */
    public void onConnect(BluetoothGatt gatt) {
    }

    /**
     * 连接失败或异常断开回调.
     */
    public void onDisconnect() {
    }

    /**
     * 服务发现完成后的回调
     */
    public void onServicesDiscovered() {
    }

    /**
     * 接收到蓝牙发送数据回调
     *
     * @param gatt           gatt对象
     * @param characteristic characteristic对象
     */
    public void onRead(BluetoothGatt gatt,
                          BluetoothGattCharacteristic characteristic) {

    }

    /**
     * 调用writeCharacteristic方法后的回调
     *
     * @param gatt           gatt对象.
     * @param characteristic characteristic对象
     * @param status         status
     */
    public void onWrite(
            BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

    }

    /**
     * 可以write和notification数据的回调
     *
     * @param gatt gatt
     */
    public void onReadWriteEnable(BluetoothGatt gatt) {

    }

    /**
     * mtu变化的回调
     *
     * @param gatt   gatt
     * @param mtu    mtu
     * @param status status
     */
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
    }

    /**
     * 异常错误回调
     *
     * @param error 错误码
     */
    public void onError(int error) {
    }
}
