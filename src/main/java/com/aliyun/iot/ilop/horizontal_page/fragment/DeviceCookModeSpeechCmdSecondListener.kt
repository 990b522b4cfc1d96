/*
 * Posts a SpeechControlResultEvent on the default EventBus when a device action for a speech
 * command finishes. On success the text comes from the originating event's resultEvent message. On
 * failure it is the error message returned by the device. Both paths pass true as the first
 * argument.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.event.SpeechCmdEvent
import com.aliyun.iot.ilop.horizontal_page.event.SpeechControlResultEvent
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import org.greenrobot.eventbus.EventBus

class DeviceCookModeSpeechCmdSecondListener(private val event: SpeechCmdEvent) :
    OnDeviceActionListener {
    override fun onActionSuccess() {
        EventBus.getDefault().post(SpeechControlResultEvent(true, event.resultEvent.message))
    }

    override fun onActionFail(errorCode: Int, msg: String) {
        EventBus.getDefault().post(SpeechControlResultEvent(true, msg))
    }
}
