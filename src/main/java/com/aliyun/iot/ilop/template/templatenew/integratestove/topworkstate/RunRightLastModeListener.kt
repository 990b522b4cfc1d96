/*
 * Shows a toast with the failure message of a device action. Success triggers no response at all.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.view.toast.ToastHelper

class RunRightLastModeListener : OnDeviceActionListener {
    override fun onActionFail(code: Int, msg: String) {
        ToastHelper.toast(msg)
    }

    override fun onActionSuccess() {

    }
}
