/*
 * Handles the reply to a device property query for one device and one item of a
 * SmartDeviceRunInfoCell. A successful reply is handed to cell.post, parsed with Gson, merged into
 * that device's entry in cell.paramsMap and then passed to updataItemRunState. Failures are only
 * logged.
 */
package com.aliyun.iot.ilop.homepage

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.tortelin.mylibrary.logger.Logger
import com.google.gson.Gson
import com.google.gson.JsonObject

class DevicePropertiesCallback(val cell: SmartDeviceRunInfoCell, val deviceId: String, val itemName: String) :
    IoTCallback {
    override fun onFailure(request: IoTRequest?, e: Exception?) {
        Logger.t(cell.TAG).d("获取设备属性失败$deviceId: ${e?.toString()}")
    }

    override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
        Logger.t(cell.TAG).d("当前线程：${Thread.currentThread().name}")
        cell.post {
            if (response != null && response.data != null) {
                val json = response.data.toString()
                val jsonObject = Gson().fromJson(json, JsonObject::class.java)
                Logger.t(cell.TAG).json(jsonObject.toString())
                Logger.t(cell.TAG).d("初始设备获取属性$deviceId")

                // A device with no cached entry starts from an empty object, so its first reply
                // becomes the whole cache entry.
                val originJson = cell.paramsMap.get(deviceId) ?: JsonObject()

                val resJson = cell.mergeJsonObject(originJson, jsonObject)
                cell.paramsMap.put(deviceId, resJson)
                cell.updataItemRunState(deviceId, itemName, resJson)
            }
        }
    }
}
