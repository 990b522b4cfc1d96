/*
 * Forwards the user's choice in the range-hood dialog to the device handle, and does nothing when
 * there is no handle.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.horizontal_page.dialog.RangeHoodSelectDialog

class HoodSpeedSelectListener(private val activity: HorizonSingleBoxDeviceActivity) : RangeHoodSelectDialog.OnSpeedSelectListener{
    /**
     * The send result goes to HoodSpeedActionListener, which redraws the dialog if the command
     * fails.
     */
    override fun onSpeed(speed: Int) {
        activity.mDeviceHandle?.sendRangeHoodSpeedDefault(
            speed,
            activity,
            HoodSpeedActionListener(activity)
        )
    }

    /**
     * Auto mode is requested by turning on the smart smoke switch rather than by sending a speed.
     */
    override fun onSelectAuto() {
        activity.mDeviceHandle?.setSmartSmokeSwitch(true)
    }

}
