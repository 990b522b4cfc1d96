/*
 * Adapts device action results to a panel callback. Failure calls onComplete with false and the
 * failure message as data, and success calls it with true and an empty string.
 */
package com.aliyun.iot.ilop.horizontal_page.handle

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class SingleBoxStoveImplSendProperty1(private val callback: IPanelCallback) :
    OnDeviceActionListener {
    override fun onActionFail(error: Int, msg: String) {
        callback.onComplete(false, msg)
    }

    override fun onActionSuccess() {
        callback.onComplete(true, "")
    }
}
