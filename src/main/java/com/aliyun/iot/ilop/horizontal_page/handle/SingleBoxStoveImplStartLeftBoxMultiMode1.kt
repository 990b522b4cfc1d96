/*
 * Forwards success and failure to the optional listener. On failure it also hands the message to
 * HorizonToastHelper.toast, and it does so even when the listener is null.
 */
package com.aliyun.iot.ilop.horizontal_page.handle

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class SingleBoxStoveImplStartLeftBoxMultiMode1(private val listener: OnDeviceActionListener?) :
    OnDeviceActionListener {

    override fun onActionFail(error: Int, msg: String) {
        listener?.onActionFail(error, msg)
        HorizonToastHelper.toast(msg)
    }

    override fun onActionSuccess() {
        listener?.onActionSuccess()
    }
}
