/*
 * Forwards each result to the optional listener. On failure it also calls HorizonToastHelper.toast
 * with the message, after notifying the listener.
 */
package com.aliyun.iot.ilop.horizontal_page.handle

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

//右灶启动
class SingleBoxStoveImplStartRightBoxMode1(private val listener: OnDeviceActionListener?) :
    OnDeviceActionListener {

    override fun onActionFail(error: Int, msg: String) {
        listener?.onActionFail(error, msg)
        HorizonToastHelper.toast(msg)
    }

    override fun onActionSuccess() {
        listener?.onActionSuccess()
    }
}
