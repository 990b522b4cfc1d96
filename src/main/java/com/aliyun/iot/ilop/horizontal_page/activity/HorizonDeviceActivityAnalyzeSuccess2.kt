/*
 * Adapts a panel completion callback to the OnDeviceActionListener style. The single boolean
 * outcome becomes either onActionSuccess or onActionFail on the optional listener, and the
 * activity is notified in both cases. On success the shown text is the stored analysis message.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

internal class HorizonDeviceActivityAnalyzeSuccess2(listener: OnDeviceActionListener?, activity: HorizonDeviceActivity, entity: SpeechAnalyzeResultEntity) : IPanelCallback {
    private val listener: OnDeviceActionListener?
    private val activity: HorizonDeviceActivity
    private val entity: SpeechAnalyzeResultEntity
    override fun onComplete(success: Boolean, data: Any?) {
        // success alone picks the branch. data is read only on the failure path, where it is
        // handed on as the message.
        if (success) {
            if (null != listener) {
                listener.onActionSuccess()
            }
            activity.handleSuccess(entity.message)
        } else {
            if (null != listener) {
                listener.onActionFail(5, data as String)
            }
            activity.handleSuccess(data as String)
        }
    }

    init {
        this.listener = listener
        this.activity = activity
        this.entity = entity
    }
}
