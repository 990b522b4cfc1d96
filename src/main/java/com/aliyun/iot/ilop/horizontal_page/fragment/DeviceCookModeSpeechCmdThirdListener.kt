/*
 * Reports a speech command's device action result by posting a SpeechControlResultEvent on the
 * default EventBus. Success reuses the message carried by the originating event's resultEvent.
 * Failure uses the device's error text instead. Both callbacks pass true as the first argument.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.event.SpeechCmdEvent
import com.aliyun.iot.ilop.horizontal_page.event.SpeechControlResultEvent
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import org.greenrobot.eventbus.EventBus

class DeviceCookModeSpeechCmdThirdListener(private val event: SpeechCmdEvent) :
    OnDeviceActionListener {
    override fun onActionSuccess() {
        EventBus.getDefault().post(SpeechControlResultEvent(true, event.resultEvent.message))
    }

    override fun onActionFail(errorCode: Int, msg: String) {
        EventBus.getDefault().post(SpeechControlResultEvent(true, msg))
    }
}
