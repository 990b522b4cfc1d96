/*
 * Reacts to the result of a device action: a failure shows its message as a toast, and a success
 * dismisses the appointment time dialog passed in.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.AppointTimeBlackDialog
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.view.toast.ToastHelper

/**
 * 预约时间选择
 */
class ConvenientModeBlackImplAppointLeftSelectTimeListener(val dialog: AppointTimeBlackDialog) :
    OnDeviceActionListener {
    /**
     * The failure code is ignored; only msg reaches the user.
     */
    override fun onActionFail(code: Int, msg: String) {
        ToastHelper.toast(msg)
    }

    override fun onActionSuccess() {
        dialog.dismiss()
    }
}
