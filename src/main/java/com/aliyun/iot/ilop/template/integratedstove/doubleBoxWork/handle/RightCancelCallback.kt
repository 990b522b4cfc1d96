/*
 * Reports the right-stove cancel command's panel outcome to an optional OnDeviceActionListener,
 * using code 5 on failure.
 */
package com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class RightCancelCallback(private val listener: OnDeviceActionListener?) : IPanelCallback {

    override fun onComplete(success: Boolean, data: Any?) {

        // A null listener silently drops both outcomes, and the data payload is never read.
        if (success) {
            listener?.onActionSuccess()
        } else {
            listener?.onActionFail(5, "操作下发失败")
        }
    }

}
