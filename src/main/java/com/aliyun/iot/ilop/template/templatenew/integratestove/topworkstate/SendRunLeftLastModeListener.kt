/*
 * Toasts the message when a device action fails; onActionSuccess has an empty body, so success
 * shows nothing.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.view.toast.ToastHelper

//左腔执行上次模式，失败时提示
class SendRunLeftLastModeListener : OnDeviceActionListener {
    override fun onActionFail(code: Int, msg: String) {
        ToastHelper.toast(msg)
    }

    override fun onActionSuccess() {}
}
