/*
 * Forwards a panel completion to the wrapped callback, passing success data through as is and
 * swapping any failure data for the same fixed failure message.
 */
package com.aliyun.iot.ilop.horizontal_page.handle

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback

class SingleBoxStoveImplSendProperty3(private val callback: IPanelCallback) : IPanelCallback {
    override fun onComplete(isSuccess: Boolean, data: Any?) {
        if (isSuccess) {
            callback.onComplete(true, data)
        } else {
            callback.onComplete(false, "操作失败")
        }
    }
}
