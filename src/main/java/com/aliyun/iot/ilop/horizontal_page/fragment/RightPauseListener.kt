/*
 * Ends loading on the fragment after the device action answers and, for a failure only, shows the
 * message returned with it as a toast.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class RightPauseListener(private val fragment: HorizonDoubleBoxModeRunFragment) :
    OnDeviceActionListener {
    override fun onActionFail(code: Int, msg: String) {
        fragment.hideLoading()
        HorizonToastHelper.toast(msg)
    }

    override fun onActionSuccess() {
        fragment.hideLoading()
    }

}
