/*
 * Relays results to the optional listener. Failures are relayed first and then passed as text to
 * HorizonToastHelper.toast; successes only reach the listener.
 */
package com.aliyun.iot.ilop.horizontal_page.handle

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class SingleBoxStoveImplStartMode1(private val listener: OnDeviceActionListener?) :
    OnDeviceActionListener {

    override fun onActionFail(error: Int, msg: String) {
        listener?.onActionFail(error, msg)
        HorizonToastHelper.toast(msg)
    }

    override fun onActionSuccess() {
        listener?.onActionSuccess()
    }
}
