/*
 * Manages one BLE GATT connection to a device offering a fixed service with one write and one
 * notification characteristic, and runs BLE scans for any number of listeners. connect resets
 * everything, then realConnect opens GATT and arms a timeout. BleCallback turns platform
 * connection and discovery events into messages for MainHandler, which runs on the main looper and
 * drives retries, service discovery and the caller's callbacks. lastState is shared by both sides
 * and decides whether a disconnect counts as a failed attempt, which is retried, or as the loss of
 * an established link. Scanning is independent of the connection: mScanListenerMap ties each
 * ScanListener to the platform callback that was registered for it.
 */
package com.mimemex.iot.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.mimemex.iot.api.ViotSDK;
import com.mimemex.iot.utils.DeviceConnectError;
import com.mimemex.iot.utils.VLog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import libs.espressif.app.SdkUtil;

/**
 * 封装蓝牙连接实现.
 *
 */
public class VBluetoothManagerImpl implements IVBluetoothManager {
    /**
     * Milliseconds before MSG_CONNECT_OVER_TIME fires after realConnect; any
     * onConnectionStateChange removes it, so it only fires when the platform reports no state
     * change at all.
     */
    private static final int DEFAULT_CONNECT_OVER_TIME = 10000;
    /**
     * 默认重新连接的时间间隔
     */
    private static final int DEFAULT_CONNECT_RETRY_INTERVAL = 3000;
    /**
     * 连接失败
     */
    public static final int MSG_CONNECT_FAIL = 1;
    /**
     * 已连接的设备断开
     */
    public static final int MSG_DISCONNECTED = 2;
    /**
     * 执行重连操作
     */
    public static final int MSG_RECONNECT = 3;
    /**
     * 已经连接上设备，开始获取服务结
     */
    public static final int MSG_DISCOVER_SERVICES = 4;
    /**
     * 服务发现失败
     */
    public static final int MSG_DISCOVER_FAIL = 5;
    /**
     * 服务发现成功
     */
    public static final int MSG_DISCOVER_SUCCESS = 6;
    /**
     * 连接超时
     */
    public static final int MSG_CONNECT_OVER_TIME = 7;
    private final String TAG = "VBluetoothManagerImpl";

    /**
     * Keys are the listeners that are currently scanning; values are the platform callbacks
     * (ScanCallback on Lollipop and above, LeScanCallback below) needed to stop each scan. An
     * entry's presence also gates delivery, so results that arrive after stopScanBle removes it
     * are dropped.
     */
    private final Map<ScanListener, Object> mScanListenerMap = new HashMap<>();

    /**
     * Bound to the main looper, so every state transition in handleMessage runs on the main thread
     * in the order the messages were posted.
     */
    private final MainHandler mHandler;
    private BluetoothDevice bleDevice;
    private BluetoothGatt mGatt;
    /**
     * Replaced by each connect call; reconnects stop once currentRetryCount reaches it, so 0 means
     * a single attempt and no retry.
     */
    private int maxRetryCount = 10;
    /**
     * Incremented just before each MSG_RECONNECT is scheduled and reset to 0 only by connect.
     */
    private int currentRetryCount = 0;
    private int connRetryInterval = DEFAULT_CONNECT_RETRY_INTERVAL;
    /**
     * A new instance is created per connect; realConnect and handleMessage reach the caller's
     * callback through it.
     */
    private volatile BleCallback bleCallback;
    /**
     * Each attempt sets CONNECTING and a successful discovery sets CONNECTED;
     * onConnectionStateChange reads it to classify a disconnect, and in IDLE, FAILURE or
     * DISCONNECT a disconnect posts nothing.
     */
    private LastState lastState;
    /**
     * Set during discovery; onCharacteristicChanged compares against it by reference and forwards
     * only changes of this characteristic.
     */
    private BluetoothGattCharacteristic mNotifyCharact;
    /**
     * write does nothing while this is null, that is before a successful discovery and after
     * close.
     */
    private BluetoothGattCharacteristic mWriteCharact;

    public VBluetoothManagerImpl() {
        mHandler = new MainHandler(Looper.getMainLooper());
    }


    /**
     * Invokes BluetoothGatt's non-public refresh method by reflection to drop the platform's
     * cached services for the device; any exception, including a missing method, is only logged.
     */
    private synchronized void refreshDeviceCache() {
        try {
            Method refreshMethod = BluetoothGatt.class.getMethod("refresh");
            if (refreshMethod != null) {
                BluetoothGatt gatt = mGatt;
                if (gatt != null) {
                    boolean refreshed = ((Boolean) refreshMethod.invoke(gatt)).booleanValue();
                    VLog.d(TAG, "refreshDeviceCache, is success:  " + refreshed);
                }
            }
        } catch (Exception e) {
            VLog.d(TAG, "exception occur while refreshing device: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private synchronized void disconnectGatt() {
        if (mGatt != null) {
            mGatt.disconnect();
        }
    }

    /**
     * Releases the GATT client; mGatt still points at the closed object until realConnect or
     * onConnectionStateChange replaces it.
     */
    private synchronized void closeBluetoothGatt() {
        if (mGatt != null) {
            mGatt.close();
        }
    }


    /**
     * Pending messages are removed first, so a queued timeout, reconnect or discovery step from
     * the old link cannot run afterwards. Ending in CONNECT_IDLE means a later STATE_DISCONNECTED
     * for this link posts no message.
     */
    @Override
    public void close() {
        VLog.d(TAG, "close");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        disconnectGatt();
        refreshDeviceCache();
        closeBluetoothGatt();

        if (mNotifyCharact != null) {
            mNotifyCharact = null;
        }
        if (mWriteCharact != null) {
            mWriteCharact = null;
        }

        lastState = LastState.CONNECT_IDLE;
    }

    /**
     * Order matters: close tears down the previous link and clears queued messages, then the new
     * callback and limits are stored, then attempt zero starts. With maxRetryCount 2 there are at
     * most three attempts: the first plus two reconnects, each connRetryInterval ms after the
     * previous failure.
     */
    @Override
    public void connect(int maxRetryCount, int connRetryInterval, BluetoothDevice bleDevice, VBluetoothGattCallback callback) {
        close();
        bleCallback = new BleCallback(callback);
        this.bleDevice = bleDevice;
        this.maxRetryCount = maxRetryCount;
        currentRetryCount = 0;
        this.connRetryInterval = connRetryInterval;
        realConnect(0);

    }

    /**
     * Each call opens a new GATT client with autoConnect false, forcing LE transport on API 23 and
     * above. count is only logged.
     */
    private synchronized void realConnect(int count) {
        VLog.d(TAG, "realConnect count=" + count);
        lastState = LastState.CONNECT_CONNECTING;
        if (SdkUtil.isAtLeastM_23()) {
            mGatt = bleDevice.connectGatt(ViotSDK.getInstance().getBaseContext(), false, bleCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            mGatt = bleDevice.connectGatt(ViotSDK.getInstance().getBaseContext(), false, bleCallback);
        }
        //connectGatt可能返回null
        VLog.d(TAG, "realConnect mGatt=" + mGatt);
        if (mGatt != null) {
            Message message = mHandler.obtainMessage();
            message.what = MSG_CONNECT_OVER_TIME;
            mHandler.sendMessageDelayed(message, DEFAULT_CONNECT_OVER_TIME);
        } else {
            // A null gatt is a final failure: no reconnect is scheduled, unlike a disconnect
            // reported while connecting.
            lastState = LastState.CONNECT_FAILURE;
            VBluetoothGattCallback vBluetoothGattCallback = bleCallback.getUserCallback();
            if (vBluetoothGattCallback != null) {
                vBluetoothGattCallback.onDisconnect();
            }
        }
    }

    @Override
    public void disconnect() {
        disconnectGatt();
    }


    /**
     * Returns false if the listener already has an entry. On Lollipop and above the entry is
     * stored before startScan, with no filters and balanced mode, and true is returned once
     * startScan returns; below Lollipop the entry is removed again if startLeScan refuses, and
     * that result is returned.
     */
    @Override
    public boolean startScanBle(@NonNull final ScanListener listener) {
        if (mScanListenerMap.get(listener) != null) {
            return false;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ScanCallback callBack = new BleScanCallback(listener);
            mScanListenerMap.put(listener, callBack);
            BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();
            //版本LOLLIPOP和以上的，在手机蓝牙未打开时候不要调用此函数
            VLog.d(TAG, "OS 5.1 startScanBle");
            bluetoothLeScanner.startScan(null, scanSettings, callBack);
            return true;
        } else {
            VLog.d(TAG, "OS below startScanBle");
            // Rechecks the map on each result so that results arriving after stopScanBle are not
            // delivered.
            BluetoothAdapter.LeScanCallback onLeScanListener = (device, rssi, scanRecord) -> {
                Object object = mScanListenerMap.get(listener);
                if (object != null) {
                    listener.onLeScan(device, rssi, scanRecord);
                }
            };
            mScanListenerMap.put(listener, onLeScanListener);
            boolean started = bluetoothAdapter.startLeScan(onLeScanListener);
            if (!started) {
                mScanListenerMap.remove(listener);
            }
            return started;
        }

    }


    /**
     * Removing the entry first stops delivery at once, even when the adapter or scanner is
     * unavailable and the platform scan itself is not stopped. The stored callback's type chooses
     * the stop call on Lollipop and above.
     */
    @Override
    public void stopScanBle(@NonNull final ScanListener listener) {
        Object object = mScanListenerMap.remove(listener);
        if (object == null) {
            return;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (object instanceof ScanCallback) {
                BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                if (bluetoothLeScanner == null) {
                    return;
                }
                VLog.d(TAG, "stopScanBle");
                bluetoothAdapter.getBluetoothLeScanner().stopScan((ScanCallback) object);
            } else {
                VLog.d(TAG, "stopScanBle");
                bluetoothAdapter.stopLeScan((BluetoothAdapter.LeScanCallback) object);
            }
        } else {
            VLog.d(TAG, "stopScanBle");
            bluetoothAdapter.stopLeScan((BluetoothAdapter.LeScanCallback) object);
        }
    }

    /**
     * One write of the whole array with no splitting or queuing; its outcome reaches the caller
     * through onWrite via onCharacteristicWrite.
     */
    @Override
    public void write(byte[] data) {
        if (mWriteCharact != null) {
            mWriteCharact.setValue(data);
            mGatt.writeCharacteristic(mWriteCharact);
        }
    }

    /**
     * Adapts both single and batched ScanResult deliveries to ScanListener.onLeScan.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public class BleScanCallback extends ScanCallback {

        public ScanListener listener;

        public BleScanCallback(ScanListener listener) {
            this.listener = listener;
        }

        public void handleScanResult(ScanResult result) {
            BluetoothDevice device = result.getDevice();
            int rssi = result.getRssi();
            // scanRecord is passed as null when the platform supplies no ScanRecord.
            byte[] scanRecord = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
            Object object = mScanListenerMap.get(listener);
            if (object != null) {
                listener.onLeScan(device, rssi, scanRecord);
            }
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handleScanResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                handleScanResult(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            VLog.e(TAG, "BleScanCallback onScanFailed : " + errorCode);
        }
    }

    /**
     * FAILURE and DISCONNECT persist until the next connect; close resets to IDLE.
     */
    public enum LastState {
        /**
         * 初始化默认状态
         */
        CONNECT_IDLE,
        /**
         * 进入连接状态，说明正处在尝试连接的状态
         */
        CONNECT_CONNECTING,
        /**
         * 已经连接上设备，且服务发现成功
         */
        CONNECT_CONNECTED,
        /**
         * 连接失败
         */
        CONNECT_FAILURE,

        /**
         * 已连接的设备断开连接
         */
        CONNECT_DISCONNECT;
    }

    public final class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // Every case uses the callback held by the current bleCallback, which connect
            // replaces.
            VBluetoothGattCallback vBluetoothGattCallback = bleCallback.getUserCallback();
            switch (message.what) {
                case MSG_CONNECT_FAIL:
                    VLog.d(TAG, "MSG_CONNECT_FAIL");
                    // close empties the queue before the reconnect is posted, so the new
                    // MSG_RECONNECT survives. With maxRetryCount 3, failures schedule reconnects
                    // with count 1, 2 and 3; the fourth failure finds 3 < 3 false and reports
                    // onDisconnect.
                    close();
                    if (currentRetryCount < maxRetryCount) {
                        VLog.d(TAG, "Connect fail, try reconnect " + connRetryInterval + " millisecond later");
                        currentRetryCount++;
                        Message reconnectMessage = mHandler.obtainMessage();
                        reconnectMessage.what = MSG_RECONNECT;
                        mHandler.sendMessageDelayed(reconnectMessage, connRetryInterval);
                    } else {
                        lastState = LastState.CONNECT_FAILURE;
                        if (vBluetoothGattCallback != null) {
                            vBluetoothGattCallback.onDisconnect();
                        }
                    }
                    break;
                case MSG_RECONNECT:
                    realConnect(currentRetryCount);
                    break;
                // Reached only when the link was CONNECTED; such a drop is never retried.
                case MSG_DISCONNECTED:
                    VLog.d(TAG, "MSG_DISCONNECTED");
                    lastState = LastState.CONNECT_DISCONNECT;
                    close();
                    if (vBluetoothGattCallback != null) {
                        vBluetoothGattCallback.onDisconnect();
                    }
                    break;
                case MSG_DISCOVER_SUCCESS:
                    lastState = LastState.CONNECT_CONNECTED;
                    if (vBluetoothGattCallback != null) {
                        vBluetoothGattCallback.onServicesDiscovered();
                    }
                    break;
                // arg1 carries the specific code from onServicesDiscovered; an arg1 of 0 or less,
                // as posted for a failed discovery status, a refused discoverServices or a null
                // gatt, becomes BLE_SERVICE_EMPTY.
                case MSG_DISCOVER_FAIL:
                    close();
                    lastState = LastState.CONNECT_FAILURE;

                    if (vBluetoothGattCallback != null) {
                        int errorCode = message.arg1;
                        vBluetoothGattCallback.onError(errorCode > 0 ? errorCode : DeviceConnectError.ViotDou.BLE_SERVICE_EMPTY);
                    }
                    break;
                // Posted 500 ms after STATE_CONNECTED. onConnect is reported only once discovery
                // has started; the discovery result arrives later in onServicesDiscovered.
                case MSG_DISCOVER_SERVICES:
                    if (mGatt != null) {
                        boolean discoverServices = mGatt.discoverServices();
                        if (!discoverServices) {
                            Message failMessage = mHandler.obtainMessage();
                            failMessage.what = MSG_DISCOVER_FAIL;
                            mHandler.sendMessage(failMessage);
                        } else {
                            if (vBluetoothGattCallback != null) {
                                vBluetoothGattCallback.onConnect(mGatt);
                            }
                        }
                    } else {
                        Message failMessage = mHandler.obtainMessage();
                        failMessage.what = MSG_DISCOVER_FAIL;
                        mHandler.sendMessage(failMessage);
                    }
                    break;
                // A timeout is final: no reconnect is scheduled and it is reported through
                // onError, not onDisconnect.
                case MSG_CONNECT_OVER_TIME:
                    close();
                    lastState = LastState.CONNECT_FAILURE;

                    if (vBluetoothGattCallback != null) {
                        vBluetoothGattCallback.onError(DeviceConnectError.ViotDou.BLE_TIME_OUT);
                    }
                    break;
            }
        }
    }

    /**
     * Connection and discovery events go through mHandler, while MTU, descriptor, notification and
     * write events call the caller's callback directly.
     */
    public class BleCallback extends BluetoothGattCallback {
        private final VBluetoothGattCallback mUserCallback;

        public BleCallback(VBluetoothGattCallback userCallback) {
            mUserCallback = userCallback;
        }

        public VBluetoothGattCallback getUserCallback() {
            return mUserCallback;
        }

        /**
         * 连接状态改变回调接口.
         *
         * @param gatt     BluetoothGatt.
         * @param status   status
         * @param newState 当前状态.
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            VLog.d(TAG, String.format(Locale.ENGLISH, "onConnectionStateChange status=%d, newState=%d", status, newState));
            // Adopts the gatt the platform passes in, so later writes and discovery use it.
            mGatt = gatt;
            mHandler.removeMessages(MSG_CONNECT_OVER_TIME);//删除连接超时的定时器

            // lastState stays CONNECTING from connection until discovery succeeds, so a drop
            // before or during discovery is handled as a failed attempt and retried.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (lastState == LastState.CONNECT_CONNECTING) {
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_CONNECT_FAIL;
                    mHandler.sendMessage(message);
                } else if (lastState == LastState.CONNECT_CONNECTED) {
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_DISCONNECTED;
                    mHandler.sendMessage(message);
                }

            } else if (newState == BluetoothProfile.STATE_CONNECTED) { // 当蓝牙设备已经连接
                // Discovery is not started here but 500 ms later on the main looper.
                Message message = mHandler.obtainMessage();
                message.what = MSG_DISCOVER_SERVICES;
                mHandler.sendMessageDelayed(message,500);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            VLog.d(TAG, String.format(Locale.ENGLISH, "onMtuChanged status=%d, mtu=%d", status, mtu));
            mUserCallback.onMtuChanged(gatt, mtu, status);
        }

        /**
         * 通常连接后这个方法启动，可以在这个方法中进行蓝牙服务的判断
         *
         * @param gatt   BluetoothGatt.
         * @param status GATT_SUCCESS if the remote device has been explored successfully.
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            VLog.d(TAG, String.format(Locale.ENGLISH, "onServicesDiscovered status=%d", status));
            if (status == BluetoothGatt.GATT_SUCCESS) {
                List<BluetoothGattService> serviceList = gatt.getServices();
                for (BluetoothGattService server : serviceList) {
                    VLog.d(TAG, "UUID_SERVICE--->" + server.getUuid().toString());
                }
                BluetoothGattService service = gatt.getService(UUID_SERVICE);
                if (service == null) {
                    VLog.d(TAG, "Discover service failed");
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_DISCOVER_FAIL;
                    message.arg1 = DeviceConnectError.ViotDou.BLE_SERVICE_EMPTY;
                    mHandler.sendMessage(message);
                    return;
                }
                mWriteCharact = service.getCharacteristic(UUID_WRITE_CHARACTERISTIC);
                if (mWriteCharact == null) {
                    VLog.d(TAG, "Get write characteristic failed");

                    Message message = mHandler.obtainMessage();
                    message.what = MSG_DISCOVER_FAIL;
                    message.arg1 = DeviceConnectError.ViotDou.BLE_WRITE_CH_ERR;
                    mHandler.sendMessage(message);
                    return;
                }

                mNotifyCharact = service.getCharacteristic(UUID_NOTIFICATION_CHARACTERISTIC);
                if (mNotifyCharact == null) {
                    VLog.d(TAG, "Get notification characteristic failed");
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_DISCOVER_FAIL;
                    message.arg1 = DeviceConnectError.ViotDou.BLE_READ_CH_ERR;
                    mHandler.sendMessage(message);
                    return;
                }
                // Notification is enabled locally, then the client configuration descriptor of the
                // notification characteristic is written with the enable value. Success is posted
                // without waiting for that write; its result arrives in onDescriptorWrite.
                gatt.setCharacteristicNotification(mNotifyCharact, true);
                // Only the first descriptor whose UUID matches is written; if none matches, no
                // descriptor write happens and onReadWriteEnable is never called.
                for (BluetoothGattDescriptor descriptor : mNotifyCharact.getDescriptors()) {
                    VLog.d(TAG, "descriptor--->" + descriptor.getUuid());
                    if (!UUID.fromString("00002902-0000-1000-8000-00805f9b34fb").equals(descriptor.getUuid())) {
                        continue;
                    }
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                    break;
                }
                Message message = mHandler.obtainMessage();
                message.what = MSG_DISCOVER_SUCCESS;
                mHandler.sendMessage(message);
            } else {
                // A non-success status leaves arg1 at 0, which handleMessage maps to
                // BLE_SERVICE_EMPTY.
                Message message = mHandler.obtainMessage();
                message.what = MSG_DISCOVER_FAIL;
                mHandler.sendMessage(message);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            VLog.d(TAG, String.format(Locale.ENGLISH, "onDescriptorWrite status=%d", status));
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Runs once for the successfully written configuration descriptor. On failure,
                // close runs directly here rather than through
                // mHandler, followed by onError(206).
                mUserCallback.onReadWriteEnable(gatt);
            } else {
                close();
                mUserCallback.onError(DeviceConnectError.ViotDou.BLE_READ_SUB_ERR);
            }
        }

        // 当读到设备发来数据时会调用此方法
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            VLog.d(TAG, "onCharacteristicChanged--->" + Arrays.toString(characteristic.getValue()));
            // Reference comparison, so only changes of the characteristic cached during discovery
            // reach onRead.
            if (characteristic == mNotifyCharact) {
                mUserCallback.onRead(gatt, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            VLog.d(TAG, String.format(Locale.ENGLISH, "onCharacteristicWrite status=%d", status));
            // Reports writes of the cached write characteristic only, with the platform status
            // unchanged.
            if (characteristic == mWriteCharact) {
                mUserCallback.onWrite(gatt, characteristic, status);
            }
        }
    }
}
