/*
 * Declares the callbacks that deliver device-list, property-value, unbind and rename results to a
 * listener.
 */
package com.aliyun.iot.ilop.mimemex

import com.aliyun.iot.ilop.mimemex.data.YunMiDeviceEntity
import com.mimemex.iot.inter.ViotSDKErrorCode

/**
 * Every method has an empty default body, so an implementer overrides only the results it needs.
 */
interface MimemexDeviceCallback {

    /**
     * 获取设备列表结果
     */
    fun onDeviceListResult(code: Int, desc: String, devices: List<YunMiDeviceEntity>) {}

    /**
     * 获取设备属性通知
     */
    fun onDevicePropertiesResult(did: String?, siid: Int, piid: Int, value: Any?) {}

    /**
     * 解绑设备结果回调
     */
    fun onUnbindResult(code: ViotSDKErrorCode?) {}

    /**
     * 重命名回调
     */
    fun onRenameResult(code: ViotSDKErrorCode?, name: String?) {}
}
