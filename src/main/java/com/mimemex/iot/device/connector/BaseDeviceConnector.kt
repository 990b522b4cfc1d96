/*
 * Configures a queue of devices one at a time. startConfigure merges new devices into
 * scanCommonDevices by MAC and appends a matching ConfigDeviceInfo to configInfoList, so both
 * lists share indices and configIndex marks the entry in progress. startConnect advances
 * configIndex and asks the subclass's connectDevice to start that entry. Reports come back through
 * ConfigCallback into updateConfigList, which merges them and, at progress 100, retries, takes the
 * special path or moves to the next device. stopConfigure resets everything for a fresh run.
 */
package com.mimemex.iot.device.connector

import com.blankj.utilcode.util.ThreadUtils
import com.mimemex.iot.api.IConfigListener
import com.mimemex.iot.api.IConnector
import com.mimemex.iot.data.entity.ConfigDeviceInfo
import com.mimemex.iot.data.entity.ScanCommonDevice
import com.mimemex.iot.data.enums.ConfigDeviceStatus
import com.mimemex.iot.data.enums.ConnectType

abstract class BaseDeviceConnector<T : ScanCommonDevice> : IConnector<T>, IConnectionState {

    val TAG: String = javaClass.name

    var deviceConnection: ConnectionBehavior<T>? = null

    var listener: IConfigListener? = null

    /**
     * Default callback that routes every report into updateConfigList.
     */
    var connectDeviceCallback: ConnectDeviceCallback<T> = ConfigCallback()

    //当前配置的设备index
    private var configIndex = -1

    val configInfoList: MutableList<ConfigDeviceInfo<T>> = arrayListOf()

    var scanCommonDevices: MutableList<T> = arrayListOf()
    /**
     * Serializes concurrent calls to the status merge in updateConfigList.
     */
    private val configLock = Any()

    override fun onPause() {
        deviceConnection?.onPause()
    }

    override fun onResume() {
        deviceConnection?.onResume()
    }

    override fun setConfigListener(listener: IConfigListener) {
        this.listener = listener
    }

    override fun startConfigure(devices: List<T>) {
        if (devices.isEmpty()) return
        // The first batch is added without a duplicate check; later batches skip any device whose
        // MAC is already queued, including one added earlier in the same batch.
        if (scanCommonDevices.isEmpty()) {
            scanCommonDevices.addAll(devices)
        } else {
            devices.forEach { newDevice ->
                //去重
                var isRepeat = false
                for (device in scanCommonDevices) {
                    if (newDevice.mac == device.mac) {
                        isRepeat = true
                        break
                    }
                }
                if (!isRepeat) {
                    scanCommonDevices.add(newDevice)
                }
            }
        }
        // Entries before queuedCount already have a ConfigDeviceInfo, so only the new tail gets
        // one; toList copies it so later additions don't show through the view.
        val queuedCount = configInfoList.size
        initData(scanCommonDevices.subList(queuedCount, scanCommonDevices.size).toList())
        // An index in 0 until queuedCount means a device is still being configured, and
        // startConnect will reach the new tail on its own.
        if (configIndex in 0 until queuedCount) return
        // After a finished run configIndex sits past the old end. Example: two devices done leaves
        // it at 2; one more arrives, it becomes 1, and startConnect connects index 2. A fresh run
        // keeps -1 and starts at 0.
        if (configIndex >= queuedCount) configIndex = queuedCount - 1
        startConnect()
    }

    open fun updateConfigList(progress: Int, configInfos: List<ConfigDeviceInfo<T>>) {
        synchronized(configLock) {
            // Entries already SUCCESS or FAIL are never overwritten; the rest take status,
            // progress, error code and message from the report entry with the same MAC.
            configInfoList.forEach { configInfo ->
                if (configInfo.status != ConfigDeviceStatus.SUCCESS && configInfo.status != ConfigDeviceStatus.FAIL) {
                    for (newConfigInfo in configInfos) {
                        if (newConfigInfo.commonDevice.mac == configInfo.commonDevice.mac) {
                            configInfo.status = newConfigInfo.status
                            configInfo.progress = newConfigInfo.progress
                            configInfo.errorCode = newConfigInfo.errorCode
                            configInfo.msg = newConfigInfo.msg
                            break
                        }
                    }
                }
            }
            ThreadUtils.runOnUiThread {
                // 100 marks the end of the current device; the first report entry decides the
                // outcome, so the report list must not be empty then.
                if (progress == 100) {
                    //当前配置结束
                    val configResp = configInfos[0] ?: return@runOnUiThread
                    if (configResp.status == ConfigDeviceStatus.FAIL) {
                        //如果配置失败，判断是否有需要特殊处理的流程
                        var vioTowSendData: T? = null
                        //需要额外处理
                        deviceConnection?.getData()?.apply {
                            // The device is read from the connection before release is called on
                            // it.
                            if (connectType == ConnectType.AP_BLE && vIoTWifiDevice != null) {
                                vioTowSendData = this
                            }
                        }

                        // The special path needs an AP_BLE device with vIoTWifiDevice set on a
                        // ViotBleDeviceConnection, and is taken only when the listener does not
                        // intercept the error.
                        val isNeedSpecialProcess = vioTowSendData != null && deviceConnection is ViotBleDeviceConnection
                        deviceConnection?.release()

                        // An intercepting listener chooses between retrying the same device and
                        // moving on.
                        if (listener?.checkInterceptConfig(configResp.errorCode) == true) {
                            //拦截错误
                            listener?.onIntercept { isConfigRetry ->
                                if (isConfigRetry) {
                                    recoverConnect()
                                } else {
                                    configNext()
                                }
                            }
                        } else {
                            if (isNeedSpecialProcess) {
                                //特殊处理
                                specialConnect(configInfoList[configIndex])
                            } else {
                                configNext()
                            }
                        }
                    } else {
                        configNext()
                    }

                } else {
                    notifyConfigListener()
                }
            }
        }
    }

    /**
     * The listener is notified of the finished entry before the old connection is released and the
     * next device starts.
     */
    private fun configNext() {
        notifyConfigListener()
        deviceConnection?.release()
        startConnect()
    }

    /**
     * 重连当前设备
     */
    open fun recoverConnect() {
        // Keeps configIndex, resets the entry to the values initData uses, and connects it again;
        // configIndex must point at a valid entry.
        val configDeviceInfo = configInfoList[configIndex]
        configDeviceInfo.status = ConfigDeviceStatus.NONE
        configDeviceInfo.progress = 0
        configDeviceInfo.errorCode = -1
        configDeviceInfo.msg = ""
        connectDevice(configDeviceInfo)
    }

    /**
     * 特殊配置连接流程
     */
    open fun specialConnect(configInfo: ConfigDeviceInfo<T>) {}

    fun notifyConfigListener() {
        listener?.onConfigure(configInfoList)
    }

    open fun startConnect() {
        configIndex++
        if (configIndex > (scanCommonDevices.size - 1)) {
            return
        }
        // A refused device is skipped by recursing to the next one, so recursion depth grows with
        // consecutive refusals.
        if (!connectDevice(configInfoList[configIndex])) {
            startConnect()
        }
    }

    open fun initData(devices: List<T>) {
        devices.forEach { configInfoList.add(ConfigDeviceInfo(it, ConfigDeviceStatus.NONE, 0, -1, "")) }
    }

    /**
     * Returns false when the device could not be started; startConnect then moves on to the next
     * entry.
     */
    abstract fun connectDevice(configInfo: ConfigDeviceInfo<T>): Boolean


    override fun stopConfigure() {
        // The next startConfigure starts from index 0 with empty lists, and the listener must be
        // set again.
        configIndex = -1
        deviceConnection?.release()
        deviceConnection = null
        listener = null
        scanCommonDevices.clear()
        configInfoList.clear()
    }

    /**
     * 配置回调
     */
    inner class ConfigCallback : ConnectDeviceCallback<T> {
        override fun configDevice(progress: Int, configInfoList: List<ConfigDeviceInfo<T>>) {
            updateConfigList(progress, configInfoList)
        }
    }
}
