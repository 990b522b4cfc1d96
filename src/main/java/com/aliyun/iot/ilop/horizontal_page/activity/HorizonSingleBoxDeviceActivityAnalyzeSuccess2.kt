/*
 * Turns the panel SDK's single onComplete(success, result) callback into the outer listener's
 * success or failure call, then gives the activity the entity's message or the result text.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class HorizonSingleBoxDeviceActivityAnalyzeSuccess2(private val listener: OnDeviceActionListener?,
                        private val activity: HorizonSingleBoxDeviceActivity,

private val entity: SpeechAnalyzeResultEntity ): IPanelCallback {

    override fun onComplete(success: Boolean, result: Any?) {
        if (success) {
            listener?.onActionSuccess()
            activity.handleSuccess(entity.message)
        } else {
            // Every failure reports code 5 and passes result to both the listener and the activity
            // as the message text.
            listener?.onActionFail(5, result as String)
            activity.handleSuccess(result as String)
        }
    }
}
