/*
 * Ends the fragment's loading state after the device action reports its result, and on failure
 * shows the message returned with it as a toast.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class RightCancelListener(private val fragment: HorizonDoubleBoxModeRunFragment) :
    OnDeviceActionListener {
    override fun onActionFail(code: Int, msg: String) {
        fragment.hideLoading()
        HorizonToastHelper.toast(msg)
    }

    override fun onActionSuccess() {
        fragment.hideLoading()
    }

}
