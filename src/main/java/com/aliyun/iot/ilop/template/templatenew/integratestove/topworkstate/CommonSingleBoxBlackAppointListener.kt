/*
 * Closes the given black appointment dialog when a device action succeeds and shows the failure
 * message as a toast when it fails.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.view.toast.ToastHelper

class CommonSingleBoxBlackAppointListener(val dialog: AppointTimeBlackDialog) : OnDeviceActionListener {
    override fun onActionSuccess() {
        dialog.dismiss()
    }

    override fun onActionFail(code: Int, msg: String) {
        ToastHelper.toast(msg)
    }

}
