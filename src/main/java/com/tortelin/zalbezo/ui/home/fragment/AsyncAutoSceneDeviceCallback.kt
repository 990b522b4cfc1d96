/*
 * Relays device init events to HomeDeviceFragment so it can re-check the scene at a given index
 * against that device. The cached and full inits both pass the device on, but the full init first
 * overwrites the device's status with the one held in the bound-device list.
 */
package com.tortelin.zalbezo.ui.home.fragment

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.tortelin.mylibrary.dev.SceneUser
import com.tortelin.mylibrary.dev.SmartSceneEntity

class AsyncAutoSceneDeviceCallback(private val user: SceneUser, private val fragment: HomeDeviceFragment, private val index : Int, private val entity: SmartSceneEntity) : CommonMarsDevice.OnDeviceCallBack {

    override fun onStartInit() {
    }

    override fun onInitCache(marsDevice: CommonMarsDevice) {
        //加载数据后再判断场景时结合设备状态
        fragment.checkSceneWithDevice(index,marsDevice,entity)
    }

    override fun onInit(marsDevice: CommonMarsDevice) {
        //虚拟设备以设备列表中的为准
        val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(user.deviceId);
        // A device missing from that list, or one with no status, gets status value 0.
        marsDevice.getDeviceStatusProperty().setState(StatusEnum.getEnumByValue(deviceInfo?.deviceInfo?.status ?: 0))

        //加载数据后再判断场景时结合设备状态
        fragment.checkSceneWithDevice(index,marsDevice,entity)
    }

    override fun onInitFail(msg: String) {

    }
}
