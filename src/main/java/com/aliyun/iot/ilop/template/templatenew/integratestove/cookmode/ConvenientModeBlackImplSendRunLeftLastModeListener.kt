/*
 * Device action listener that reacts only to failure by showing the failure message as a toast; a
 * successful action triggers nothing here.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.view.toast.ToastHelper

/**
 * 上一步烹饪模式
 */
class ConvenientModeBlackImplSendRunLeftLastModeListener : OnDeviceActionListener {
    override fun onActionFail(code: Int, msg: String) {
        ToastHelper.toast(msg)
    }

    override fun onActionSuccess() {
    }
}
