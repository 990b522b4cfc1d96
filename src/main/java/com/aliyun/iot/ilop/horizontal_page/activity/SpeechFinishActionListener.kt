/*
 * Advances the activity's show-mode sequence when a device action finishes, whether it succeeded
 * or failed, so a failure does not stall the sequence.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class SpeechFinishActionListener(private val activity: HorizonSingleBoxDeviceActivity) : OnDeviceActionListener {
    override fun onActionSuccess() {
        activity.showModeUtil?.nextShow()
    }

    override fun onActionFail(error: Int, msg: String) {
        activity.showModeUtil?.nextShow()
    }
}
