/*
 * Turns a panel completion result into listener calls: success calls onActionSuccess, and failure
 * reports code 5 with a fixed message. The data argument is ignored, and a null listener makes
 * both branches do nothing.
 */
package com.aliyun.iot.ilop.horizontal_page.handle

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class SingleBoxStoveImplSendCancel2OnCancel1(private val listener: OnDeviceActionListener?) :
    IPanelCallback {
    override fun onComplete(isSuccess: Boolean, data: Any?) {
        if (isSuccess) {
            listener?.onActionSuccess()
        } else {
            listener?.onActionFail(5, "操作下发失败")
        }
    }
}
