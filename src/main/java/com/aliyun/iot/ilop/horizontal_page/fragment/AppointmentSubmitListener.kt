/*
 * Handles a device action result for the appointment dialog: success closes the dialog given at
 * construction, and failure only shows the message as a toast.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.horizontal_page.views.HxrNfcAppointmentDialog
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class AppointmentSubmitListener(private val dialog: HxrNfcAppointmentDialog?) :
    OnDeviceActionListener {
    /**
     * The code argument is ignored and only msg reaches the user.
     */
    override fun onActionFail(code: Int, msg: String) {
        HorizonToastHelper.toast(msg)
    }

    override fun onActionSuccess() {
        dialog!!.dismiss()
    }

}
