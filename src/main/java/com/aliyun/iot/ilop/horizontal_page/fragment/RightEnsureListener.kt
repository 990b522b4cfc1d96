/*
 * Hides the fragment's loading indicator once the device action reports back, and on failure also
 * shows the supplied message as a toast.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class RightEnsureListener(private val fragment: HorizonDoubleBoxModeRunFragment) :
    OnDeviceActionListener {
    override fun onActionFail(code: Int, msg: String) {
        fragment.hideLoading()
        HorizonToastHelper.toast(msg)
    }

    override fun onActionSuccess() {
        fragment.hideLoading()

    }

}
