/*
 * Waits for a device action result: a failure shows the message as a toast and leaves the dialog
 * open, while success dismisses the held dialog.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.horizontal_page.views.HxrNfcAppointmentDialog
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class AppointmentDismissListener(private val dialog: HxrNfcAppointmentDialog?) :
    OnDeviceActionListener {
    override fun onActionFail(code: Int, msg: String) {
        HorizonToastHelper.toast(msg)
    }

    override fun onActionSuccess() {
        // The dialog may be passed in as null, but it must be set before success arrives, or the
        // !! throws.
        dialog!!.dismiss()
    }

}
