/*
 * Keeps a scene cell in step with a device: once cached or fresh device data arrives, the cell
 * rechecks the entity against that device, while the start and failure callbacks do nothing.
 */
package com.aliyun.iot.ilop.homepage

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.tortelin.mylibrary.dev.SceneUser
import com.tortelin.mylibrary.dev.SmartSceneEntity

class SmartSceneCellDeviceCallback(val user: SceneUser, val cell: SmartSceneCell, val entity: SmartSceneEntity) : CommonMarsDevice.OnDeviceCallBack {
    override fun onInitCache(marsDevice: CommonMarsDevice) {
        cell.checkSceneWithDevice(marsDevice, entity)
    }

    override fun onInit(marsDevice: CommonMarsDevice) {
        val device = BindDeviceHelper.get().getDeviceInfoByIotId(user.deviceId)
        // State is set before the check so that the check reads it; a missing record or status
        // falls back to 0.
        marsDevice.deviceStatusProperty.state = StatusEnum.getEnumByValue(device?.deviceInfo?.status ?: 0)
        cell.checkSceneWithDevice(marsDevice, entity)
    }

    override fun onInitFail(msg: String) {

    }

    override fun onStartInit() {

    }

}
