/*
 * Maps the panel result onto the listener: true reports success, false reports code 5 with a fixed
 * message, and a null listener drops both.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

/**
 * 左腔取消指令下发结果回调
 */
class SendLeftCancelCallback(private val listener: OnDeviceActionListener?) : IPanelCallback {
    override fun onComplete(status: Boolean, response: Any?) {
        if (status) {
            listener?.onActionSuccess()
        } else {
            listener?.onActionFail(5, "操作下发失败")
        }
    }
}
