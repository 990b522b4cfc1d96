/*
 * Hides the fragment's loading indicator on any result of the device action, and adds a toast with
 * the message only on failure.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class LeftEnsureListener(private val fragment: HorizonDoubleBoxModeRunFragment) : OnDeviceActionListener{
    override fun onActionFail(code: Int, msg: String) {
        fragment.hideLoading()
        HorizonToastHelper.toast(msg)
    }

    override fun onActionSuccess() {
        fragment.hideLoading()

    }

}
