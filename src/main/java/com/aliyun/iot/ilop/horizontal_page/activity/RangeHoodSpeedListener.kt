/*
 * Refreshes the activity's hood dialog whenever the hood speed changes, reading the device
 * handle's current state instead of the callback arguments.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnHoodSpeedListener

class RangeHoodSpeedListener(var activity:HorizonDeviceActivity):OnHoodSpeedListener{
    override fun onSpeedChange(changed: Boolean, speed: Int) {
        // Missing states fall back to HoodSpeedEnum.STOP and smart smoke off; a null dialog skips
        // the refresh.
        activity.hoodDialog?.resetShow(activity.mDeviceHandle?.rangeHoodState?.value ?: HoodSpeedEnum.STOP.value,
            activity.mDeviceHandle?.smartSmokeSwitchState ?: false)
    }
}
