/*
 * Click handler that records a bind-state click event for the current user, then routes to a
 * connection-detail web page on the server host.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.view.View

import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServerUrlManager
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class ChooseProductTypeNewBindStateClickListener : OnMultiClickListener(){
    override fun doClick(v: View?) {
        MarsBuriedUtil.getInstance()
            .onEventObjectWithUser(
                App.getContext(),
                "DEV_ADD_DEVICE_BIND_STATE_CLICK"
            )
        // The path is joined straight onto the host, so the host string must end with a slash.
        RouterUtil.excuter(ServerUrlManager.getHost() + "web/pages/ipd/connectDetail.html")
    }

}
