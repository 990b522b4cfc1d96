/*
 * Holds device info entries keyed by iotId behind a shared instance that is created on first use.
 * updateStatus changes the status of an entry that is already in the map and leaves unknown ids
 * alone.
 */
package com.aliyun.iot.ilop.helper

import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.tortelin.mylibrary.logger.Logger

import java.util.HashMap

class MarsDevicesInfoManager private constructor() {
    private val TAG = "DEVICE_INFO:" + MarsDevicesManager::class.java.simpleName
    private val mDeviceInfoMap = HashMap<String,MarsDeviceInfoEntity>()

    companion object {

        private var instance: MarsDevicesInfoManager? = null

        private fun getInstance(): MarsDevicesInfoManager? {
            if (instance == null) {
                instance = MarsDevicesInfoManager()
            }
            return instance
        }

        @JvmStatic
        fun get(): MarsDevicesInfoManager {
            // Logs the current instance on every call to get().
            Logger.t("DEVICE_INFO").d("当前实例：${getInstance()}")
            return getInstance()!!
        }
    }

    fun init() {
    }

    fun getDeviceInfo(iotId:String): MarsDeviceInfoEntity {

        return MarsDeviceInfoEntity()
    }

    fun refreshDevice() {



    }

    fun updateStatus(iotId: String, status: Int) {
        val marsDeviceInfoEntity = mDeviceInfoMap[iotId]
        // An iotId with no entry leaves the map unchanged; no new entry is created.
        marsDeviceInfoEntity?.let {
            it.status = status
        }
    }


}
