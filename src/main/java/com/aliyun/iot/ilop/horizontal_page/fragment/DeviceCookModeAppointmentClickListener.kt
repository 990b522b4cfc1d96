/*
 * Handles the result of a device action started from an appointment dialog. Success closes the
 * dialog given at construction, and failure shows the error message as a toast.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.horizontal_page.views.HxrNfcAppointmentDialog
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class DeviceCookModeAppointmentClickListener(private val dialog: HxrNfcAppointmentDialog?) :
    OnDeviceActionListener {
    override fun onActionSuccess() {
        dialog!!.dismiss()
    }

    override fun onActionFail(errorCode: Int, msg: String) {
        HorizonToastHelper.toast(msg)
    }
}
