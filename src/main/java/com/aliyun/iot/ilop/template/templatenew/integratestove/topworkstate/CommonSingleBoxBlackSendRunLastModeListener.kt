/*
 * Does nothing on success and shows the failure message as a toast when the action fails. The
 * error code is ignored.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.view.toast.ToastHelper

class CommonSingleBoxBlackSendRunLastModeListener : OnDeviceActionListener {
    override fun onActionSuccess() {
    }

    override fun onActionFail(code: Int, msg: String) {
        ToastHelper.toast(msg)
    }

}
