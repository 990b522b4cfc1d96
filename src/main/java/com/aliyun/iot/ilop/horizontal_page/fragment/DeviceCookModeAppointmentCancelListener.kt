/*
 * Handles an appointment dialog's cancel action by dismissing that dialog; a null dialog throws
 * NullPointerException.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.views.HxrNfcAppointmentDialog

class DeviceCookModeAppointmentCancelListener : HxrNfcAppointmentDialog.OnAppointmentCancelListener {
    override fun onCancel(dialog: HxrNfcAppointmentDialog?) {
        dialog!!.dismissDialog()
    }

}
