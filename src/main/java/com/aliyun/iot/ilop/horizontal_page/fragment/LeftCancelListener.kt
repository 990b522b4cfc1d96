/*
 * Clears the fragment's loading indicator once the device action answers, either way, and on
 * failure also shows the returned message as a toast.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

/**
 * 左设备，点击取消的回调
 */
class LeftCancelListener(private val fragment: HorizonDoubleBoxModeRunFragment) :
    OnDeviceActionListener {
    override fun onActionFail(code: Int, msg: String) {
        fragment.hideLoading()
        HorizonToastHelper.toast(msg)
    }

    override fun onActionSuccess() {
        fragment.hideLoading()
    }

}
