/*
 * Routes the change-bind guide tap by passing a fixed path string to RouterUtil.excuter when
 * doClick runs.
 */
package com.tortelin.zalbezo.widge

import android.view.View

import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

//变更绑定监听
class ChangeBindGuideListener:OnMultiClickListener(){
    override fun doClick(view: View) {
        RouterUtil.excuter("huofen://dev/ble/changebindguide")
    }

}
