/*
 * Receives device-initialization callbacks for one scene row and hands the device back to the list
 * activity for checking. On a fresh init it first sets the device's status from the bound-device
 * record and then delegates. A cached init delegates directly, and the start and failure callbacks
 * do nothing.
 */
package com.aliyun.iot.ilop.homepage

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.tortelin.mylibrary.dev.SceneUser
import com.tortelin.mylibrary.dev.SmartSceneEntity

class AutoSceneDeviceCallback(private val sceneUser: SceneUser, private val activity: MySmartSceneListActivity, private val position: Int, private val entity: SmartSceneEntity) : CommonMarsDevice.OnDeviceCallBack {


    override fun onStartInit() {

    }

    override fun onInit(marsDevice: CommonMarsDevice) {
        val deviceInfoBean = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceId)
        val deviceStatusProperty = marsDevice.deviceStatusProperty
        // A device with no bound record or no status falls back to 0 before being converted to a
        // status value.
        val stateIndex = deviceInfoBean?.deviceInfo?.status ?: 0
        deviceStatusProperty.state = StatusEnum.getEnumByValue(stateIndex)
        //调用统一的检查逻辑
        activity.checkSceneWithDevice(position, marsDevice, entity)
    }

    override fun onInitCache(marsDevice: CommonMarsDevice) {
        //调用统一的检查逻辑
        activity.checkSceneWithDevice(position, marsDevice, entity)
    }

    override fun onInitFail(msg: String) {

    }
}
