/*
 * Wraps one RxAndroidBle client and one connection in a single app-wide object, reached through
 * get(), for scanning, connecting, notifications and writes. initBle must run first, since
 * scanning and connecting need the client and permissions. connectBle builds one shared connection
 * stream, asks for an MTU and then discovers services to find the write and notify
 * characteristics. notifyBle and writeBle later reuse that shared stream. Notified packets are
 * joined across calls in notifyTemp until the last packet comes. disConnect fires the trigger
 * subject that ends the shared connection, and disposes every subscription.
 */
package blufi.rxble

import android.app.Application
import android.bluetooth.BluetoothGattCharacteristic
import com.tortelin.mylibrary.logger.Logger
import com.jakewharton.rx.ReplayingShare
import com.polidea.rxandroidble2.LogOptions
import com.polidea.rxandroidble2.NotificationSetupMode
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.RxBleDeviceServices
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.UUID

/**
 * 封装RxAndroidBle方法
 */
class RxBleUtil {
    /**
     * Set once by initBle. While it is null, connectBle does nothing and scanBle reports failure.
     */
    private var rxBleClient: RxBleClient? = null
    private var connectDisposable: Disposable? = null
    private var notifyDisposable: Disposable? = null
    private var stateDisposable: Disposable? = null
    private var scanDisposable: Disposable? = null
    /**
     * Built by prepareConnectionObservable and shared by the MTU request, service discovery,
     * notifications and writes, so they all use one GATT connection.
     */
    private var connectionObservable: Observable<RxBleConnection>? = null
    private var currentConnectDevice: RxBleDevice? = null
    /**
     * Filled by takeService after discovery and cleared by disConnect. Until then, notify and
     * write have no characteristic to use.
     */
    private var notifyCharacteristicUuid: UUID? = null
    private var writeCharacteristicUuid: UUID? = null
    private var characteristic: BluetoothGattCharacteristic? = null
    // This is an overall disconnect trigger
    private val disconnectTriggerSubject = PublishSubject.create<Unit>()
    private var onStateListener: OnBleStateChangeListener? = null

    companion object {
        private var instance: RxBleUtil? = null

        /**
         * Creates the instance on first use and returns the same one on every later call.
         */
        private fun getInstance(): RxBleUtil? {
            if (instance == null) {
                instance = RxBleUtil()
            }
            return instance
        }

        @JvmStatic
        fun get(): RxBleUtil {
            return getInstance()!!
        }
    }


    fun interface OnBleStateChangeListener {
        fun onStateChange(state: String)
    }

    interface OnBleConnectCallback {
        fun onConnect()
        fun onFail(message: String)
    }

    /** The change-bind page shows the connection state through this listener. */
    fun setOnStateListener(listener: OnBleStateChangeListener) {
        onStateListener = listener
    }

    /**
     * Passes only the enum name of the state, such as CONNECTED, to the page listener, if one is
     * set.
     */
    private fun onConnectionStateChange(state: RxBleConnection.RxBleConnectionState) {
        onStateListener?.onStateChange(state.name)
    }

    /**
     * takeUntil ends the connection when disconnectTriggerSubject emits. ReplayingShare lets later
     * subscribers get the last connection without opening a second one. It returns null if no
     * device is set.
     */
    private fun prepareConnectionObservable(): Observable<RxBleConnection>? {
        return currentConnectDevice?.establishConnection(false)
            ?.takeUntil(disconnectTriggerSubject)?.compose(
                ReplayingShare.instance()
            )
    }

    /**
     * Runs on the same shared connection after the MTU step. Success stores the device, picks the
     * characteristics and then calls onConnect, in that order.
     */
    private fun requestUUID(device: RxBleDevice, callback: OnBleConnectCallback) {
        connectDisposable = connectionObservable?.flatMapSingle {
            it.discoverServices()
        }?.observeOn(AndroidSchedulers.mainThread())?.doFinally {
        }?.subscribe({
            currentConnectDevice = device
            takeService(it)
            callback.onConnect()
        }, {
            callback.onFail(it.message ?: "")
        })
    }

    /**
     * Matches by the start of the UUID text across all services. If several characteristics match,
     * the last one seen wins.
     */
    private fun takeService(services: RxBleDeviceServices) {
        services.bluetoothGattServices.forEach { service ->
            service.characteristics.forEach { char ->
                if (char.uuid.toString().startsWith("0000fed7")) {
                    writeCharacteristicUuid = char.uuid
                } else if (char.uuid.toString().startsWith("0000fed8")) {
                    notifyCharacteristicUuid = char.uuid
                    characteristic = char
                }
            }
        }
    }

    fun setCCCD(){
    }


    /**
     * The device and stream must be stored before the MTU request, because requestUUID subscribes
     * to the same connectionObservable.
     */
    private fun toConnect(currentConnectDevice: RxBleDevice, callback: OnBleConnectCallback) {
        this.currentConnectDevice = currentConnectDevice
        connectionObservable = prepareConnectionObservable()
        connectionObservable?.flatMapSingle {
            it.requestMtu(244) // request a new MTU
        }?.observeOn(AndroidSchedulers.mainThread())?.doFinally {
        }?.subscribe({
            requestUUID(currentConnectDevice, callback)
        }, {
            callback.onFail("蓝牙连接失败")
        })
    }

    /**
     * Connection state events go to the page listener before the connection starts. Without the
     * connect permission, or with no client, no callback is ever called.
     */
    fun connectBle(bleDevice: RxBleDevice, callback: OnBleConnectCallback) {
        stateDisposable?.dispose()
        this.stateDisposable =
            bleDevice.observeConnectionStateChanges().observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onConnectionStateChange(it)
                })
        if (rxBleClient?.isConnectRuntimePermissionGranted == true) {
            toConnect(bleDevice, callback)
        }
    }

    fun cleanConnect() {
        disConnect()
    }

    fun disConnect() {
        // Emitting here completes the takeUntil in the shared stream, which drops the GATT
        // connection for all subscribers.
        disconnectTriggerSubject.onNext(Unit)
        connectDisposable?.dispose()
        notifyDisposable?.dispose()
        stateDisposable?.dispose()
        scanDisposable?.dispose()
        notifyCharacteristicUuid = null
        writeCharacteristicUuid = null
    }

    /**
     * 广播获取绑定信息
     * [bs] 广播非空
     */
    var notifyTemp = ""
    /**
     * Takes each packet as bytes 0–3 as header, with byte 3 as the ASCII payload length, then the
     * payload. It reads characters 4 and 5 of the hex text as the total and current pack digits,
     * which are single characters.
     */
    private fun transInfo(bs: ByteArray, listener: OnNotifyListener) {
        Logger.t("BLE_CHANGE_BIND").d("广播信息byte：${bs.toHexString(false)}")
        if (bs.size < 4){
            listener.onError("消息格式错误", bs.toHex())
            return
        }
        val hexString = bs.toHexString(false)
        val totalPack = hexString[4]
        val curPack =hexString[5]

        // Pack '0' starts a new message, so any text left from an unfinished one is dropped.
        if (curPack == '0'){
            notifyTemp = ""
        }
        // 第4位为ASCII字符串长度，byte为有符号数（-128到127），需转为无符号值
        val index = bs[3].toInt()

        // This makes the signed byte unsigned, for example -56 becomes 200, so bs must hold at
        // least 204 bytes.
        val end = if (index < 0)index + 256 else index
        if (bs.size < 4 + end){
            listener.onError("消息格式错误", bs.toHex())
            return
        }
        try {

            // Copies payload bytes 4 to end+4. With end 3 and payload "abc", only those three
            // bytes are added to notifyTemp.
            val currentInfo = bs.copyOfRange(4, end + 4).toAsciiString()
            notifyTemp += currentInfo
            Logger.t("BLE_CHANGE_BIND").d("共有${totalPack}包，当前${curPack}包：$currentInfo")

        }catch (e: IndexOutOfBoundsException){
            e.printStackTrace()
        }

        //最后一个包输出返回结果
        if (totalPack == curPack){
            // The characters are compared, not numbers. With total '2', packs '0', '1' and '2' are
            // joined and sent on pack '2'. A single packet with both digits '0' is sent at once.
            listener.onSuccess(notifyTemp)
            notifyTemp = ""
        }

    }

    /**
     * Does nothing unless the stored device reports itself connected, and this is not reported to
     * the listener.
     */
    fun notifyBle(notify: OnNotifyListener) {
        if (currentConnectDevice?.isConnected == true) {
            notifyDisposable =
                connectionObservable?.flatMap {
                    notifyCharacteristicUuid?.let { uuid ->
                        it.setupNotification(
                            uuid, NotificationSetupMode.DEFAULT
                        )
                    }
                }?.doOnNext {
                    // Called once the notification is set up, before any data comes. The inner
                    // flatMap then sends each notified byte array to transInfo.
                    notify.onSetUp()
                }?.flatMap { it }?.subscribe({
                    it.toHex()
                    transInfo(it, notify)
                }, {
                    notify.onError(it.message ?: "", "收到错误信息")
                })
        }
    }

    interface OnNotifyListener {
        fun onError(message: String, detail: String)
        fun onSetUp()

        /**
         * [text]返回ASCII字符串信息
         */
        fun onSuccess(text: String)
    }

    interface OnWriteListener {
        fun onSuccess(hex: String)
        fun onError(message: String)
    }

    fun writeBle(text: String, listener: OnWriteListener) {
        //byte式命令头
        val bytes = text.toByteArray()
        // Adds the header 0, 6, 0 and the byte count. For "AB" this gives 0,6,0,2,0x41,0x42. A
        // count above 127 wraps, so 300 bytes is stored as 44.
        val byteArray = byteArrayOf(0, 6, 0, bytes.size.toByte()) + bytes

        // Only the success or error of the write reaches the listener, and it runs on the main
        // thread.
        if (currentConnectDevice?.isConnected == true) {
            connectionObservable?.flatMapSingle {
                writeCharacteristicUuid?.let { uuid -> it.writeCharacteristic(uuid, byteArray) }
            }?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    val toHex = it.toHex()
                    listener.onSuccess(toHex)
                }, {
                    listener.onError(it.message ?: "")
                })
        } else {
            listener.onError("蓝牙连接已断开")
        }
    }

    //-------------扫描--------------
    fun initBle(app: Application) {
        // Only the first call creates the client and sets library log options. Later calls, even
        // with another Application, are ignored.
        if (rxBleClient == null) {
            rxBleClient = RxBleClient.create(app)
            RxBleClient.updateLogOptions(
                LogOptions.Builder()
                    .setLogLevel(4)
                    .setMacAddressLogSetting(2)
                    .setUuidsLogSetting(2)
                    .setShouldLogAttributeValues(true)
                    .build()
            )
        }
    }

    interface OnRxBleScanCallback {
        fun onSuccess(result: ScanResult)
        fun onFail(message: String)
    }

    fun scanBle(callback: OnRxBleScanCallback) {
        if (rxBleClient == null) {
            callback.onFail("蓝牙未初始化")
            return
        } else if (rxBleClient?.isScanRuntimePermissionGranted == true) {
            startScan(callback)
        }
    }

    private fun startScan(callback: OnRxBleScanCallback) {
        // 根据广播名过滤
        val scanSettings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .build()

        val scanFilter = ScanFilter.Builder().setDeviceName("HXR_JCZ_HB").build()
        // Only one scan runs at a time, since any earlier scan is disposed before the new one
        // starts.
        scanDisposable?.dispose()
        scanDisposable = rxBleClient?.scanBleDevices(scanSettings, scanFilter)
            ?.observeOn(AndroidSchedulers.mainThread())?.doFinally {
            // Runs when the scan ends, fails or is disposed, so scanDisposable goes back to null.
            dispose()
        }?.subscribe({
            callback.onSuccess(it)
        }, {
            callback.onFail(it.message ?: "")
        })

    }

    private fun dispose() {
        scanDisposable = null
    }
}
