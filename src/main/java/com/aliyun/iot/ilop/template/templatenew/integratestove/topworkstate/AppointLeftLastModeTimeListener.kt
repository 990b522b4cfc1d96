/*
 * Closes the appointment time dialog when the device action succeeds; on failure it only toasts
 * the message and leaves the dialog open.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.view.toast.ToastHelper

class AppointLeftLastModeTimeListener(private val dialog: AppointTimeBlackDialog) : OnDeviceActionListener {
    override fun onActionFail(code: Int, msg: String) {
        ToastHelper.toast(msg)
    }

    override fun onActionSuccess() {
        dialog.dismiss()
    }
}
