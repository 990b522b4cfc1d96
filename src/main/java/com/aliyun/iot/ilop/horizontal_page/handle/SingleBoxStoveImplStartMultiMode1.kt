/*
 * Passes success and failure through to the listener if one is present. A failure's message also
 * goes to HorizonToastHelper.toast whether or not a listener exists.
 */
package com.aliyun.iot.ilop.horizontal_page.handle

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class SingleBoxStoveImplStartMultiMode1(private val listener: OnDeviceActionListener?) :
    OnDeviceActionListener {

    override fun onActionFail(error: Int, msg: String) {
        listener?.onActionFail(error, msg)
        HorizonToastHelper.toast(msg)
    }

    override fun onActionSuccess() {
        listener?.onActionSuccess()
    }
}
