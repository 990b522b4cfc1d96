/*
 * Turns a device action result into a SpeechControlResultEvent posted on the default EventBus, so
 * subscribers learn how a speech command ended. Success forwards the message from the originating
 * event's resultEvent, and failure forwards the device's error message. Both paths pass true as
 * the first argument.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.event.SpeechCmdEvent
import com.aliyun.iot.ilop.horizontal_page.event.SpeechControlResultEvent
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import org.greenrobot.eventbus.EventBus

class DeviceCookModeSpeechCmdListener(private val event: SpeechCmdEvent) : OnDeviceActionListener {
    override fun onActionSuccess() {
        EventBus.getDefault().post(SpeechControlResultEvent(true, event.resultEvent.message))
    }

    override fun onActionFail(errorCode: Int, msg: String) {
        EventBus.getDefault().post(SpeechControlResultEvent(true, msg))
    }
}
