/*
 * Reports a panel call's completion to an optional device action listener. When the listener is
 * null, the result is dropped.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class LeftCancelPanelCallback(private val listener: OnDeviceActionListener?) : IPanelCallback {
    override fun onComplete(success: Boolean, value: Any?) {
        if (success) {
            listener?.onActionSuccess()
        } else {
            // Failure always reports code 5 with a fixed message, and the value argument is not
            // read.
            listener?.onActionFail(5, "操作下发失败")
        }
    }
}
