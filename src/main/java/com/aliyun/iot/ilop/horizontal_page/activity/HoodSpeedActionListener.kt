/*
 * Handles the result of sending a range-hood speed. Success does nothing, and failure redraws the
 * hood dialog from the device's current state.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class HoodSpeedActionListener(private val activity: HorizonSingleBoxDeviceActivity) : OnDeviceActionListener {
    override fun onActionSuccess() {

    }

    /**
     * Resyncs the dialog so it stops showing the speed that failed, falling back to 0 and smart
     * smoke off when state is missing.
     */
    override fun onActionFail(error: Int, msg: String) {
        activity.hoodDialog?.resetShow(
            activity.mDeviceHandle?.rangeHoodState?.value ?: 0,
            activity.mDeviceHandle?.smartSmokeSwitchState ?: false
        )
    }
}
