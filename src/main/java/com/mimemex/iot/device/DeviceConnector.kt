/*
 * Pairs devices by running a list of connectors one after another. startConfigure splits devices
 * into VIoT-channel and other-channel groups, seeds one status record per device and starts the
 * first connector. A single inner listener then moves on when a report's last entry reaches
 * progress 100, merges each report into the records by MAC, and forwards the whole list to
 * configListener.
 */
package com.mimemex.iot.device

import com.mimemex.iot.api.IConfigListener
import com.mimemex.iot.api.IConnector
import com.mimemex.iot.data.entity.ConfigDeviceInfo
import com.mimemex.iot.data.entity.ScanCommonDevice
import com.mimemex.iot.data.enums.ChannelType
import com.mimemex.iot.data.enums.ConfigDeviceStatus
import com.mimemex.iot.device.connector.IConnectionState
import com.mimemex.iot.device.connector.ViotDeviceConnector

/**
 * Function: 管理设备配网流程，根据 channel 类型分配配网流程给具体的配网器
 */
class DeviceConnector<T : ScanCommonDevice> : IConnectionState {

    var configListener: IConfigListener? = null

    private var innerConfigListener: IConfigListener? = null

    /**
     * Walked in list order by index: a ViotDeviceConnector gets the VIoT group, and every other
     * connector gets the rest. Fill it before startConfigure.
     */
    var connectors: MutableList<IConnector<T>> = mutableListOf()

    /**
     * Index of the active connector; -1 before a run or after stopConfigure, which the guards in
     * onPause and onResume treat as nothing to do.
     */
    private var connectorIndex = -1

    private val configInfoList = ArrayList<ConfigDeviceInfo<T>>()

    private val lockObj = Object()

    override fun onPause() {
        if (connectors.size > connectorIndex && connectorIndex >= 0) {
            val connector = connectors[connectorIndex]
            connector.onPause()
        }
    }

    override fun onResume() {
        if (connectors.size > connectorIndex && connectorIndex >= 0) {
            val connector = connectors[connectorIndex]
            connector.onResume()
        }
    }

    /**
     * 依序启动各配网器
     */
    private fun configSequentially(viotDevices: MutableList<T>, otherDevices: MutableList<T>) {
        // Ends the chain after the last connector; with three connectors, index 2 returns here.
        if (connectorIndex >= connectors.size - 1) return
        connectorIndex += 1
        val connector: IConnector<T> = connectors[connectorIndex]
        // Built once per run, so it keeps the device lists from the first call; stopConfigure
        // clears it for the next run.
        if (innerConfigListener == null) {
            innerConfigListener = object : IConfigListener {
                override fun <T : ScanCommonDevice> onConfigure(configInfos: List<ConfigDeviceInfo<T>>) {
                    //最后一个返回通知才能启动下一个配网
                    if (configInfos[configInfos.lastIndex].progress == 100) {
                        configSequentially(viotDevices, otherDevices)
                    }
                    synchronized(lockObj) {
                        this@DeviceConnector.configInfoList.forEach { configDeviceInfo ->
                            // 尚未结束配网的设备
                            if (configDeviceInfo.status != ConfigDeviceStatus.SUCCESS && configDeviceInfo.status != ConfigDeviceStatus.FAIL) {
                                for (config in configInfos) {
                                    // If a report lists a MAC twice, the first entry wins.
                                    if (config.commonDevice.mac == configDeviceInfo.commonDevice.mac) {
                                        configDeviceInfo.status = config.status
                                        configDeviceInfo.progress = config.progress
                                        configDeviceInfo.errorCode = config.errorCode
                                        configDeviceInfo.msg = config.msg
                                        break
                                    }
                                }

                            }
                        }
                        configListener?.onConfigure(configInfoList)
                    }

                }

                override fun checkInterceptConfig(errorCode: Int): Boolean {
                    return configListener?.checkInterceptConfig(errorCode) == true
                }

                override fun onIntercept(callback: ((Boolean) -> Unit)?) {
                    configListener?.onIntercept(callback)
                }

            }
        }
        connector.setConfigListener(innerConfigListener!!)
        // A connector with no devices of its kind is skipped by recursing, so a run of only VIoT
        // devices passes straight over the other connectors.
        if (connector is ViotDeviceConnector && viotDevices.isNotEmpty()) {
            connector.startConfigure(viotDevices)
        } else if (connector !is ViotDeviceConnector && otherDevices.isNotEmpty()) {
            connector.startConfigure(otherDevices)
        } else {
            //没有对应的,切换到下一个
            configSequentially(viotDevices, otherDevices)
        }
    }

    private fun initData(list: MutableList<T>) {
        list.forEach {
            configInfoList.add(ConfigDeviceInfo(it, ConfigDeviceStatus.NONE, 0, -1, ""))
        }
    }

    //开始配网
    fun startConfigure(list: List<T>) {
        val viotDevices = mutableListOf<T>()
        val otherDevices = mutableListOf<T>()
        list.forEach {
            when (it.channelType) {
                // VIoT 渠道交给 ViotDeviceConnector 配网
                ChannelType.VIOT_NEW, ChannelType.VIOT_OLD -> viotDevices.add(it)
                // 其他渠道都用传统流程
                else -> otherDevices.add(it)
            }
        }
        // Records list VIoT devices first, then the others, whatever the input order.
        val allList = mutableListOf<T>()
        allList.addAll(viotDevices)
        allList.addAll(otherDevices)
        initData(allList)
        configSequentially(viotDevices, otherDevices)
    }

    //结束配网
    fun stopConfigure() {
        // With configListener cleared, any later callback through the inner listener is not
        // forwarded outside.
        connectorIndex = -1
        innerConfigListener = null
        configListener = null
        configInfoList.clear()
        connectors.forEach {
            it.stopConfigure()
        }
    }


}
