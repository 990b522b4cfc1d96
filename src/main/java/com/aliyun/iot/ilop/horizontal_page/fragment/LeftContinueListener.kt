/*
 * Ends the fragment's loading state when the device action completes and shows the failure message
 * to the user when it fails.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class LeftContinueListener(private val fragment: HorizonDoubleBoxModeRunFragment) : OnDeviceActionListener{
    /**
     * The numeric code is not shown; only msg is passed to the toast.
     */
    override fun onActionFail(code: Int, msg: String) {
        fragment.hideLoading()
        HorizonToastHelper.toast(msg)
    }

    override fun onActionSuccess() {
        fragment.hideLoading()
    }

}
