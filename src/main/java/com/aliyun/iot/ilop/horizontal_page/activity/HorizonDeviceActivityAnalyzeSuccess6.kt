/*
 * Relays the outcome of a device action started from a speech analysis result, first to the
 * optional caller-supplied listener and then to the activity. Failures go to the activity's
 * analyzeFail.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

internal class HorizonDeviceActivityAnalyzeSuccess6(listener: OnDeviceActionListener?, activity: HorizonDeviceActivity, entity: SpeechAnalyzeResultEntity) : OnDeviceActionListener {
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
        // Success text comes from the stored analysis result, so it matches what was analysed
        // rather than anything the device call returned.
        activity.handleSuccess(entity.message)
    }

    init {
        this.listener = listener
        this.activity = activity
        this.entity = entity
    }
}
