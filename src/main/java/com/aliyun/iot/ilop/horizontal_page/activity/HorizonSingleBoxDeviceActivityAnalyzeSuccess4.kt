/*
 * Passes a device action result on, first to the optional outer listener and then to the activity,
 * which is given the entity's message on success or the failure text.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class HorizonSingleBoxDeviceActivityAnalyzeSuccess4(private val listener: OnDeviceActionListener?,
                        private val activity: HorizonSingleBoxDeviceActivity,

private val entity: SpeechAnalyzeResultEntity ): OnDeviceActionListener {

    override fun onActionSuccess() {
        listener?.onActionSuccess()
        activity.handleSuccess(entity.message)
    }

    override fun onActionFail(code: Int, msg: String) {
        // The code reaches only the outer listener; the activity is handed msg alone.
        listener?.onActionFail(code, msg)
        activity.handleSuccess(msg)
    }
}
