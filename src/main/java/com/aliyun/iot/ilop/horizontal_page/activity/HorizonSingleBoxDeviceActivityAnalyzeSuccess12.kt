/*
 * Forwards each device action outcome to the optional outer listener first, then to the activity:
 * handleSuccess with the entity's message on success, or analyzeFail with the failure text.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class HorizonSingleBoxDeviceActivityAnalyzeSuccess12(private val listener: OnDeviceActionListener?,
                        private val activity: HorizonSingleBoxDeviceActivity,

private val entity: SpeechAnalyzeResultEntity ): OnDeviceActionListener {

    override fun onActionSuccess() {
        listener?.onActionSuccess()
        activity.handleSuccess(entity.message)
    }

    override fun onActionFail(code: Int, msg: String) {
        // The code stops at the outer listener, so the activity cannot tell failure codes apart.
        listener?.onActionFail(code, msg)
        activity.analyzeFail(msg)
    }
}
