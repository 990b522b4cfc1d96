/*
 * Passes each device action outcome on, first to the optional outer listener and then to the
 * activity, which gets the entity's message on success or the failure text through analyzeFail.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class HorizonSingleBoxDeviceActivityAnalyzeSuccess13(private val listener: OnDeviceActionListener?,
                        private val activity: HorizonSingleBoxDeviceActivity,

private val entity: SpeechAnalyzeResultEntity ): OnDeviceActionListener {

    override fun onActionSuccess() {
        listener?.onActionSuccess()
        activity.handleSuccess(entity.message)
    }

    override fun onActionFail(code: Int, msg: String) {
        // The numeric code is forwarded only to the outer listener; analyzeFail gets msg alone.
        listener?.onActionFail(code, msg)
        activity.analyzeFail(msg)
    }
}
