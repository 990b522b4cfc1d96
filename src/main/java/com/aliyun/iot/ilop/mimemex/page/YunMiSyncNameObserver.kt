/*
 * Observer for the name-sync request that ignores its response entirely.
 */
package com.aliyun.iot.ilop.mimemex.page

import com.tortelin.mylibrary.page.WxSimpleObsever

class YunMiSyncNameObserver : WxSimpleObsever<Any?>() {
    override fun onResponse(o: Any?) {}
}
