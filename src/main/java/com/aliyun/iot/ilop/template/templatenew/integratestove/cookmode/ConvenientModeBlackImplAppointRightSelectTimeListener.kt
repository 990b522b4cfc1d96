/*
 * Handles a device action result: on failure the message appears as a toast, on success the
 * appointment time dialog it holds is dismissed.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.AppointTimeBlackDialog
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.view.toast.ToastHelper

class ConvenientModeBlackImplAppointRightSelectTimeListener(val dialog: AppointTimeBlackDialog) :
    OnDeviceActionListener {
    override fun onActionFail(code: Int, msg: String) {
        ToastHelper.toast(msg)
    }

    override fun onActionSuccess() {
        dialog.dismiss()
    }
}
