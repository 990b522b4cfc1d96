/*
 * Acts on choices in the range hood selection dialog by sending commands through the activity's
 * device handle. Choosing auto turns on smart smoke. Choosing a speed sends that speed with a
 * callback that resets the dialog if the command fails.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.horizontal_page.dialog.RangeHoodSelectDialog

internal class HorizonDeviceActivityInitListener7DoClick1(activity: HorizonDeviceActivity) : RangeHoodSelectDialog.OnSpeedSelectListener {
    private val activity: HorizonDeviceActivity
    override fun onSelectAuto() {
        // Both choices are ignored while mDeviceHandle is null, so nothing is sent before a handle
        // is set.
        if (null != activity.mDeviceHandle) {
            activity.mDeviceHandle!!.setSmartSmokeSwitch(true)
        }
    }

    override fun onSpeed(speed: Int) {
        if (null != activity.mDeviceHandle) {
            activity.mDeviceHandle!!.sendRangeHoodSpeedDefault(
                speed, activity, HorizonDeviceActivityInitListener7DoClick1OnSpeed1(
                    activity
                )
            )
        }
    }

    init {
        this.activity = activity
    }
}
