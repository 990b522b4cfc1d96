package com.tortelin.zalbezo.ui.home.fragment

import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.HxrDeviceInfoHelper
import com.aliyun.iot.ilop.hxrmqtt.HxrMqttMobileChannel
import com.aliyun.iot.ilop.model.HxrDeviceInfoEntity
import com.tortelin.mylibrary.page.SimpleObsever

internal class HxrDeviceRequestObserver : SimpleObsever<ArrayList<HxrDeviceInfoEntity>>() {
    override fun onError(e: Throwable) {
        super.onError(e)
        // Devices are refreshed even when the request fails.
        BindDeviceHelper.get().refreshDevices()
    }

    override fun onResponse(hxrDeviceInfoEntities: ArrayList<HxrDeviceInfoEntity>?) {
        // A null response counts as an empty list for bindings and topics.
        BindDeviceHelper.get().refreshHxrBindDevice(hxrDeviceInfoEntities ?: ArrayList());
        HxrMqttMobileChannel.get().initTopic(hxrDeviceInfoEntities ?: ArrayList())
        val deviceTypes = ArrayList<String>()
        if (hxrDeviceInfoEntities != null) {
            for (infoEntity in hxrDeviceInfoEntities) {
                // Order and duplicates are kept.
                deviceTypes.add(infoEntity!!.deviceType)
            }
        }
        HxrDeviceInfoHelper.get().pullHxrDeviceInfo(deviceTypes)
        // Runs last, after bindings, topics and the info pull.
        BindDeviceHelper.get().refreshDevices()

    }
}
