/*
 * Relays a device action outcome to the optional outer listener, then to the activity:
 * handleSuccess with the entity's message, or analyzeFail with the failure text.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class HorizonSingleBoxDeviceActivityAnalyzeSuccess6(private val listener: OnDeviceActionListener?,
                        private val activity: HorizonSingleBoxDeviceActivity,

private val entity: SpeechAnalyzeResultEntity ): OnDeviceActionListener {

    override fun onActionSuccess() {
        listener?.onActionSuccess()
        activity.handleSuccess(entity.message)
    }

    override fun onActionFail(code: Int, msg: String) {
        // Only the outer listener sees the code; the activity gets msg through analyzeFail.
        listener?.onActionFail(code, msg)
        activity.analyzeFail(msg)
    }
}
