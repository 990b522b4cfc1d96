/*
 * Observer for the unbind-sync request: it shows a success toast on response and silently drops
 * errors.
 */
package com.aliyun.iot.ilop.mimemex.page

import com.tortelin.mylibrary.page.WxSimpleObsever
import com.tortelin.mylibrary.view.toast.ToastHelper

class YunMiSyncUnbindObserver : WxSimpleObsever<Any?>() {
    override fun onResponse(o: Any?) {
        ToastHelper.toast("解绑成功")
    }

    override fun onError(e: Throwable) {}
}
