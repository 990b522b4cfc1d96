package com.mimemex.iot.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * 封装蓝牙连接接口.
 *
 */
public interface IVBluetoothManager {
    /**
     * Service and characteristic UUIDs sit on the Bluetooth base UUID. After service discovery the
     * implementation looks these up and reports error 202, 223 or 224 through onError when the
     * service, the write characteristic or the notification characteristic is missing.
     */
    UUID UUID_SERVICE = UUID.fromString("0000aaaa-0000-1000-8000-00805f9b34fb");
    UUID UUID_WRITE_CHARACTERISTIC = UUID.fromString("0000aa01-0000-1000-8000-00805f9b34fb");
    UUID UUID_NOTIFICATION_CHARACTERISTIC = UUID.fromString("0000aa02-0000-1000-8000-00805f9b34fb");
    int DEFAULT_MTU_LENGTH = 128;


    /**
     * 关闭蓝牙连接，释放资源.
     */
    void close();

    /**
     * 蓝牙连接.
     * <p>
     * 如果设备连接失败，会自动进行重连，最大尝试重连次数为{@code maxRetryCount}次.
     * 重连之间的间隔时间为{@code connRetryInterval}毫秒.
     *
     * @param maxRetryCount     最大尝试重连次数.
     * @param connRetryInterval 重连间隔时间，单位为毫秒.
     * @param bleDevice         要连接的蓝牙设备
     * @param callback          连接回调
     */
    void connect(int maxRetryCount, int connRetryInterval, BluetoothDevice bleDevice, VBluetoothGattCallback callback);

    /**
     * 断开蓝牙连接（不释放资源）.
     */
    void disconnect();

    /**
     * 开始搜索蓝牙设备.
     *
     * @param listener 搜索结果回调.
     * @return 启动搜索是否成功；如果ScanListener已经在搜索中，不允许重复启动搜索.
     * @see #stopScanBle(ScanListener)
     */
    boolean startScanBle(ScanListener listener);

    /**
     * 停止搜索蓝牙设备.
     * ScanListener的onLeScan()回调在stopScanBle()调用之前一直有效，stop调用后无回调.
     *
     * @param listener 要停止搜索的ScanListener.
     * @see #startScanBle(ScanListener)
     */
    void stopScanBle(ScanListener listener);

    /**
     * 向指定的Characteristic写入数据.
     *
     * @param data 要写入的数据.
     */
    void write(byte[] data);
}
