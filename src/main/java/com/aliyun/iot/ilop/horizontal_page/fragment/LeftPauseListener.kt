/*
 * Stops the fragment's loading display when the device action reports back, and on failure also
 * shows a toast with the given message.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class LeftPauseListener(private val fragment: HorizonDoubleBoxModeRunFragment) : OnDeviceActionListener{
    override fun onActionFail(code: Int, msg: String) {
        fragment.hideLoading()
        HorizonToastHelper.toast(msg)
    }

    override fun onActionSuccess() {
        fragment.hideLoading()
    }

}
