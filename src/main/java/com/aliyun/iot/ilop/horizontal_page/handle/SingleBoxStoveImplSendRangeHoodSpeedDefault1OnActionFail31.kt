/*
 * Maps the panel result of a property write to the optional listener. Success calls
 * onActionSuccess, and failure reports code 5 with a fixed message that hints at a network check.
 */
package com.aliyun.iot.ilop.horizontal_page.handle

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class SingleBoxStoveImplSendRangeHoodSpeedDefault1OnActionFail31(private val listener:OnDeviceActionListener?) :
    IPanelCallback {
    override fun onComplete(isSuccess: Boolean, data: Any?) {
        if (isSuccess) {
            listener?.onActionSuccess()
        } else {
            listener?.onActionFail(5, "状态上报失败，请检查网络")
        }
    }
}
