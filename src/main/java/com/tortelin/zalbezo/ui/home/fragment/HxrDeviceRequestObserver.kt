/*
 * Handles the reply to an Hxr device-list request. The list updates the bound-device helper and
 * the MQTT topics, and its device types go out for a detail pull. The device list is refreshed
 * last. On error, only that refresh runs, after the base handling.
 */
package com.tortelin.zalbezo.ui.home.fragment

import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.HxrDeviceInfoHelper
import com.aliyun.iot.ilop.hxrmqtt.HxrMqttMobileChannel
import com.aliyun.iot.ilop.model.HxrDeviceInfoEntity
import com.tortelin.mylibrary.page.SimpleObsever

class HxrDeviceRequestObserver :SimpleObsever<ArrayList<HxrDeviceInfoEntity>>() {
    override fun onError(e: Throwable) {
        super.onError(e)
        //虽然调用失败 但可能使用的缓存 将数据刷新一下
        BindDeviceHelper.get().refreshDevices()
    }

    override fun onResponse(list: ArrayList<HxrDeviceInfoEntity>?) {
        //实体展示触发
        BindDeviceHelper.get().refreshHxrBindDevice(list ?: arrayListOf<HxrDeviceInfoEntity>())
        //初始化HxrMqtt
        HxrMqttMobileChannel.get().initTopic(list ?: arrayListOf<HxrDeviceInfoEntity>())
        // A null list yields an empty type list, and duplicate types are kept in order.
        val deviceTypeList = arrayListOf<String>()
        list?.let {
            for (item in it) {
                deviceTypeList.add(item.deviceType)
            }
        }
        //请求详细的设备信息
        HxrDeviceInfoHelper.get().pullHxrDeviceInfo(deviceTypeList)

        //信息列表更新后需要判断设备列表的设备是否绑定过而刷新设备
        BindDeviceHelper.get().refreshDevices()
    }

}
