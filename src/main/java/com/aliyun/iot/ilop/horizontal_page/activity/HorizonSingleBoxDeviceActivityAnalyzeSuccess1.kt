/*
 * Relays the result of a device action, telling the optional outer listener first and then the
 * activity, which gets the entity's message on success and the failure text on failure.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class HorizonSingleBoxDeviceActivityAnalyzeSuccess1(private val listener: OnDeviceActionListener?,
                        private val activity: HorizonSingleBoxDeviceActivity,

private val entity: SpeechAnalyzeResultEntity ): OnDeviceActionListener {

    override fun onActionSuccess() {
        listener?.onActionSuccess()
        activity.handleSuccess(entity.message)
    }

    override fun onActionFail(code: Int, msg: String) {
        // The numeric code goes only to the outer listener; the activity receives just msg.
        listener?.onActionFail(code, msg)
        activity.handleSuccess(msg)
    }
}
