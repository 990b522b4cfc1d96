/*
 * Forwards the result of a panel command to the optional listener. Success calls onActionSuccess,
 * and failure calls onActionFail with code 5 and a fixed send-failed message. Nothing happens when
 * the listener is null.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class CommonSingleBoxSendCancelCallback(val listener: OnDeviceActionListener?) : IPanelCallback {
    override fun onComplete(success: Boolean, result: Any?) {
        if (success) {
            listener?.onActionSuccess()
        } else {
            listener?.onActionFail(5, "操作下发失败")
        }
    }
}
