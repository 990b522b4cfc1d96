/*
 * Ends a device action that DeviceCookModeFragment started. Either outcome hides the fragment's
 * loading indicator, so it cannot stay on screen, and a failure also shows the error message as a
 * toast.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class DeviceCookModeInitCancelListener(private val fragment: DeviceCookModeFragment) :
    OnDeviceActionListener {
    override fun onActionSuccess() {
        fragment.hideLoading()
    }

    override fun onActionFail(errorCode: Int, msg: String) {
        fragment.hideLoading()
        HorizonToastHelper.toast(msg)
    }
}
