/*
 * Responds to a device action result by showing the failure message as a toast; success does
 * nothing.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class BoxCompleteCancelListener : OnDeviceActionListener {
    override fun onActionFail(code: Int, msg: String) {
        HorizonToastHelper.toast(msg)
    }

    override fun onActionSuccess() {

    }

}
