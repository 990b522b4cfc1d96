/*
 * Routes the beginner-guidance tap by passing a fixed path string to RouterUtil.excuter when
 * doClick runs.
 */
package com.tortelin.zalbezo.widge

import android.view.View

import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

//新手引导监听
class BeginnerGuidanceListener:OnMultiClickListener(){
    override fun doClick(view: View) {
        RouterUtil.excuter("huofen://dev/beginnerguidance")
    }

}
