/*
 * Feeds device data to a device-page scene cell: both cached and fresh initialisation make the
 * cell recheck the entity against the device, and the start and failure callbacks do nothing.
 */
package com.aliyun.iot.ilop.homepage

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.tortelin.mylibrary.dev.SceneUser
import com.tortelin.mylibrary.dev.SmartSceneEntity

class SmartSceneInDevicePageCellDeviceCallback(val user: SceneUser, val cell: SmartSceneInDevicePageCell, val entity: SmartSceneEntity) : CommonMarsDevice.OnDeviceCallBack {
    override fun onStartInit() {

    }

    override fun onInitCache(marsDevice: CommonMarsDevice) {
        cell.checkSceneWithDevice(marsDevice, entity)
    }

    override fun onInit(marsDevice: CommonMarsDevice) {
        val device = BindDeviceHelper.get().getDeviceInfoByIotId(user.deviceId)
        // Refreshes the state from the bound-device record for the user's device id, defaulting to
        // status 0 when the record or its status is missing, before the cell's check reads it.
        marsDevice.deviceStatusProperty.state = StatusEnum.getEnumByValue(device?.deviceInfo?.status ?: 0)
        cell.checkSceneWithDevice(marsDevice, entity)
    }

    override fun onInitFail(msg: String) {

    }
}
