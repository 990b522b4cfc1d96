/*
 * Keeps the range-hood dialog, if one exists, in step with the device whenever the hood speed
 * changes.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnHoodSpeedListener

class HoodSpeedChangeListener(private val activity: HorizonSingleBoxDeviceActivity) : OnHoodSpeedListener {
    /**
     * Both arguments are ignored because the values are re-read from the device handle, with STOP
     * and smart smoke off as fallbacks.
     */
    override fun onSpeedChange(smartOn: Boolean, currentSpeed: Int) {
        activity.hoodDialog?.resetShow(
            activity.mDeviceHandle?.rangeHoodState?.value ?: HoodSpeedEnum.STOP.value,
            activity.mDeviceHandle?.smartSmokeSwitchState ?: false
        )
    }
}
