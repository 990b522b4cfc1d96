/*
 * Takes the device action result, hides loading on the fragment in both cases, and shows a toast
 * with the message only when the action fails.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class LeftStartListener(private val fragment: HorizonDoubleBoxModeRunFragment) : OnDeviceActionListener {
    override fun onActionFail(code: Int, msg: String) {
        fragment.hideLoading()
        HorizonToastHelper.toast(msg)
    }

    override fun onActionSuccess() {
        fragment.hideLoading()
    }

}
