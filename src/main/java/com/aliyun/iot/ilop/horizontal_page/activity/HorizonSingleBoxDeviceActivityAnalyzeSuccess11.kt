/*
 * Relays the result of a device action: the optional outer listener is told first, then the
 * activity gets handleSuccess with the entity's message, or analyzeFail with the failure text.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class HorizonSingleBoxDeviceActivityAnalyzeSuccess11(private val listener: OnDeviceActionListener?,
                        private val activity: HorizonSingleBoxDeviceActivity,

private val entity: SpeechAnalyzeResultEntity ): OnDeviceActionListener {

    override fun onActionSuccess() {
        listener?.onActionSuccess()
        activity.handleSuccess(entity.message)
    }

    override fun onActionFail(code: Int, msg: String) {
        // Only the outer listener sees the numeric code; the activity's analyzeFail takes the text
        // alone.
        listener?.onActionFail(code, msg)
        activity.analyzeFail(msg)
    }
}
