/*
 * Passes success and failure on to the wrapped listener, keeping the original error code and
 * message unchanged; nothing happens when the listener is null.
 */
package com.aliyun.iot.ilop.horizontal_page.handle

import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class SingleBoxStoveImplSendContinue1(private val listener: OnDeviceActionListener?) :
    OnDeviceActionListener {

    override fun onActionFail(error: Int, msg: String) {
        listener?.onActionFail(error, msg)
    }

    override fun onActionSuccess() {
        listener?.onActionSuccess()
    }
}
