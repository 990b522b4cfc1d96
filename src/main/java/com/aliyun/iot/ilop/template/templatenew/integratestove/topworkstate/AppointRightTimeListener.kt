/*
 * Passes a device action's result to the appointment time dialog that created this listener.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.view.toast.ToastHelper

class AppointRightTimeListener(private val dialog: AppointTimeDialog) : OnDeviceActionListener {
    override fun onActionFail(code: Int, msg: String) {
        // On failure the dialog stays open, so the user can retry.
        ToastHelper.toast(msg)
    }

    override fun onActionSuccess() {
        // Closes the dialog only after the device accepted the action.
        dialog.dismiss()
    }
}
