/*
 * Passes a panel command's outcome to an optional OnDeviceActionListener: success calls
 * onActionSuccess, failure sends code 5 with a fixed message; a null listener drops both.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

/**
 * 右侧烹饪中取消
 */
class ConvenientModeBlackImplSendRightCancelCallback(val listener: OnDeviceActionListener?) :
    IPanelCallback {
    override fun onComplete(success: Boolean, result: Any?) {
        if (success) {
            listener?.onActionSuccess()
        } else {
            listener?.onActionFail(5, "操作下发失败")
        }
    }
}
