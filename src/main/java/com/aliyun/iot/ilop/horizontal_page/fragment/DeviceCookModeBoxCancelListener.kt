/*
 * Handles a device action result by doing nothing on success and showing the failure message as a
 * toast.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class DeviceCookModeBoxCancelListener : OnDeviceActionListener {
    override fun onActionSuccess() {
    }

    override fun onActionFail(errorCode: Int, msg: String) {
        HorizonToastHelper.toast(msg)
    }
}
