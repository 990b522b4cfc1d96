/*
 * Ends a device action started from DeviceCookModeFragment. Either result hides the fragment's
 * loading indicator, and a failed action also shows its error message as a toast.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class DeviceCookModeInitStartListener(private val fragment: DeviceCookModeFragment) :
    OnDeviceActionListener {
    override fun onActionSuccess() {
        fragment.hideLoading()
    }

    override fun onActionFail(errorCode: Int, msg: String) {
        fragment.hideLoading()
        HorizonToastHelper.toast(msg)
    }
}
