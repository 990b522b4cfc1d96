/*
 * Callback for setting up a CommonMarsDevice for a scene's device. Once the device is ready, it
 * hands the device, the scene and its index back to the fragment's checkSceneWithDevice. Start and
 * failure events are ignored.
 */
package com.tortelin.zalbezo.ui.home.fragment

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.SceneUser
import com.tortelin.mylibrary.dev.SmartSceneEntity

class SceneDeviceCallback(private val user: SceneUser,
                          private val refactor: HomeDeviceFragmentRefactor,
                          private val index: Int,
                          private val entity: SmartSceneEntity) : CommonMarsDevice.OnDeviceCallBack {
    override fun onStartInit() {

    }

    override fun onInit(marsDevice: CommonMarsDevice) {
        // On a full init, the status is first copied from the bound device info, and is 0 when the
        // device or its info is missing. The cached path skips this step.
        var deviceInfoEntity: BindDeviceInfo? = BindDeviceHelper.get().getDeviceInfoByIotId(user.deviceId)
        var deviceStatus = 0
        if (deviceInfoEntity != null) deviceStatus = deviceInfoEntity.deviceInfo?.status ?: 0
        marsDevice.getDeviceStatusProperty().setState(StatusEnum.getEnumByValue(deviceStatus))
        refactor.checkSceneWithDevice(index, marsDevice, entity)
    }

    override fun onInitCache(marsDevice: CommonMarsDevice) {
        refactor.checkSceneWithDevice(index, marsDevice, entity)
    }

    override fun onInitFail(s: String) {

    }
}
