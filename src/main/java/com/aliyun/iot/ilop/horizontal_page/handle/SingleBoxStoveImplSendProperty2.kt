/*
 * Relays a panel result to the wrapped callback. Success data passes through untouched, while on
 * failure the incoming data is replaced by a fixed failure message.
 */
package com.aliyun.iot.ilop.horizontal_page.handle

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback

class SingleBoxStoveImplSendProperty2(private val callback: IPanelCallback) : IPanelCallback {
    override fun onComplete(isSuccess: Boolean, data: Any?) {
        if (isSuccess) {
            callback.onComplete(true, data)
        } else {
            callback.onComplete(false, "操作失败")
        }
    }
}
