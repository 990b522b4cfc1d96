/*
 * After a failed speed command, resets the range hood dialog to the state read back from the
 * activity's device handle. A successful command does nothing here.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

internal class HorizonDeviceActivityInitListener7DoClick1OnSpeed1(activity: HorizonDeviceActivity) : OnDeviceActionListener {
    private val activity: HorizonDeviceActivity
    override fun onActionFail(code: Int, msg: String) {
        // With no dialog open there is nothing to reset.
        if (null != activity.hoodDialog) {
            val handle: IDeviceHandle? = activity.mDeviceHandle
            var state: HoodSpeedEnum? = null
            if (null != handle) {
                state = handle.getRangeHoodState()
            }
            // A missing handle or state becomes speed 0, and a missing smart smoke state becomes
            // false. For example, with no handle resetShow gets (0, false).
            val speed: Int = if (null == state) 0 else state!!.value
            val autoOpen: Boolean = activity.mDeviceHandle?.getSmartSmokeSwitchState() ?: false
            activity.hoodDialog!!.resetShow(speed, autoOpen)
        }
    }

    override fun onActionSuccess() {}

    init {
        this.activity = activity
    }
}
