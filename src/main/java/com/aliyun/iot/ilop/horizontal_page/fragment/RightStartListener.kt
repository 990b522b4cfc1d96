/*
 * Removes the fragment's loading display on either result of the device action, and on failure
 * also shows the returned message as a toast.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class RightStartListener(private val fragment: HorizonDoubleBoxModeRunFragment) :
    OnDeviceActionListener {
    override fun onActionFail(code: Int, msg: String) {
        fragment.hideLoading()
        HorizonToastHelper.toast(msg)
    }

    override fun onActionSuccess() {
        fragment.hideLoading()
    }

}
