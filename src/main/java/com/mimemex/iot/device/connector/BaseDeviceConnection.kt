/*
 * Drives a single device connection. connectDevice records the device, a new ConfigDeviceInfo and
 * the retry settings, then hands the work to the subclass's startConnect. It then arms a timer
 * that, after timeoutTimed seconds, stops the connection and calls connectTimeout. release empties
 * the stored WiFi data, cancels that timer, drops connectDeviceCallback, stops the connection and
 * clears compositeDisposable.
 */
package com.mimemex.iot.device.connector

import android.content.Context

import com.mimemex.baselib.extend.disposeSafely
import com.mimemex.baselib.util.VAppLog
import com.mimemex.iot.data.entity.ConfigDeviceInfo
import com.mimemex.iot.data.entity.ScanCommonDevice
import com.mimemex.iot.data.entity.WiFiExtraInfo
import com.mimemex.iot.data.entity.WiFiInfo
import com.mimemex.iot.device.report.ConfigDeviceEventReport
import com.mimemex.iot.retrofit.schedules.SchedulerProvider
import com.mimemex.iot.utils.VLog

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

abstract class BaseDeviceConnection<T : ScanCommonDevice>(val context: Context) : ConnectionBehavior<T>, IConnectionState {

    /**
     * Holds the full class name of the runtime subclass, so each concrete connection logs under
     * its own name.
     */
    val TAG: String = javaClass.name

    /**
     * release calls clear(), which disposes everything held here but, unlike dispose(), still
     * accepts new additions afterwards.
     */
    val compositeDisposable = CompositeDisposable()

    //当前设备扫描到的信息
    lateinit var scanCommonDevice: T

    /**
     * Replaced on every connectDevice call; reading it or scanCommonDevice before the first call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var configInfo: ConfigDeviceInfo<T>

    //需要连接的wifi
    var wifiInfo: WiFiInfo? = null

    var wiFiExtras: MutableList<WiFiExtraInfo> = arrayListOf()

    //连接超时
    var connectTimeDisposable: Disposable? = null

    //回调
    var connectDeviceCallback: ConnectDeviceCallback<T>? = null

    //重试次数
    var connectRetryCount = 1

    //重连间隔
    var retryInterval = 1

    /**
     * Seconds before the connect timer fires; it is read when the timer is created, so it must be
     * set before connectDevice is called.
     */
    var timeoutTimed: Long = 100

    // The BLE connection reads the log tag, the device and the retry interval under these names.
    val tag: String
        get() = TAG
    val bleDevice: T
        get() = scanCommonDevice
    val connectInterval: Int
        get() = retryInterval

    companion object {
        const val QUERY_TIME_MAX_COUNT: Long = 30
        const val SINGLE_QUERY_TIME: Long = 2
    }

    override fun onPause() {

    }

    override fun onResume() {

    }

    override fun setConnectListener(callback: ConnectDeviceCallback<T>) {
        this.connectDeviceCallback = callback
    }

    override fun getData(): T {
        return scanCommonDevice
    }

    /**
     * The timer is subscribed only after startConnect returns; doOnSubscribe captures its
     * disposable so release can cancel it.
     */
    override fun connectDevice(device: T, connectRetryCount: Int, retryInterval: Int) {
        VAppLog.d(TAG, "connectDevice device:$device")
        this.scanCommonDevice = device
        this.configInfo = ConfigDeviceInfo(device)
        this.connectRetryCount = connectRetryCount
        this.retryInterval = retryInterval
        ConfigDeviceEventReport.instance.currentDevice = device
        startConnect()
        //连接超时
        Observable.timer(timeoutTimed, TimeUnit.SECONDS)
                .doOnSubscribe { disposable -> connectTimeDisposable = disposable }
                .compose(SchedulerProvider.applySchedulers())
                .subscribe {
                    VLog.d(TAG, "connectTimeout")
                    // stopConnectDevice runs before connectTimeout, and any exception thrown by
                    // connectTimeout is only logged rather than passed on.
                    stopConnectDevice()
                    try {
                        connectTimeout()
                    } catch (e: Exception) {
                        VLog.e(TAG, e.message)
                    }
                }
    }

    /**
     * 开始连接操作
     * @see connectDevice
     */
    abstract fun startConnect()

    /**
     * 配置时间超时
     */
    abstract fun connectTimeout()

    override fun release() {
        wifiInfo = null
        wiFiExtras.clear()
        // Cancels a pending timeout so it cannot fire against a released connection.
        connectTimeDisposable.disposeSafely()
        connectDeviceCallback = null
        stopConnectDevice()
        compositeDisposable.clear()
    }
}
