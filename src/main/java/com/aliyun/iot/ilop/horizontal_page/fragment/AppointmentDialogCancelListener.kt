/*
 * Handles the appointment dialog's cancel callback by calling dismissDialog on the dialog it
 * receives, which must not be null.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.views.HxrNfcAppointmentDialog

class AppointmentDialogCancelListener :
    HxrNfcAppointmentDialog.OnAppointmentCancelListener {
    override fun onCancel(dialog: HxrNfcAppointmentDialog?) {
        dialog!!.dismissDialog()
    }

}
