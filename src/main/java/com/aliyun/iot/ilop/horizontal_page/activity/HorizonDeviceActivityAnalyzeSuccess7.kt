/*
 * Passes each action outcome to the optional caller-supplied listener before updating the
 * activity. A failure hands its message to analyzeFail.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

internal class HorizonDeviceActivityAnalyzeSuccess7(listener: OnDeviceActionListener?, activity: HorizonDeviceActivity, entity: SpeechAnalyzeResultEntity) : OnDeviceActionListener {
    private val listener: OnDeviceActionListener?
    private val activity: HorizonDeviceActivity
    private val entity: SpeechAnalyzeResultEntity
    override fun onActionFail(code: Int, msg: String) {
        if (null != listener) {
            listener.onActionFail(code, msg)
        }
        activity.analyzeFail(msg)
    }

    override fun onActionSuccess() {
        if (null != listener) {
            listener.onActionSuccess()
        }
        // The success message is taken from the analysis result captured at construction. With a
        // null listener, only the activity is updated.
        activity.handleSuccess(entity.message)
    }

    init {
        this.listener = listener
        this.activity = activity
        this.entity = entity
    }
}
