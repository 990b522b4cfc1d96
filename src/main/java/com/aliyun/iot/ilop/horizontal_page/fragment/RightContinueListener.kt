/*
 * Clears loading on the fragment whatever the device action's outcome, and shows the message as a
 * toast only when the action fails.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class RightContinueListener(private val fragment: HorizonDoubleBoxModeRunFragment) :
    OnDeviceActionListener {
    /**
     * Only msg is shown to the user; the code value is dropped.
     */
    override fun onActionFail(code: Int, msg: String) {
        fragment.hideLoading()
        HorizonToastHelper.toast(msg)
    }

    override fun onActionSuccess() {
        fragment.hideLoading()
    }

}
