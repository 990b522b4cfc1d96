/*
 * Click listener base class that vibrates briefly before passing each click on to its subclass.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.view.View
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

abstract class VibrateClickListener : OnMultiClickListener() {
    //在View的点击事件里回调，（View的点击事件，发生的是同一个），防止了重复点击
    override fun doClick(view: View?) {
        // With a null view or context the vibration is skipped, but afterVibrate still runs.
        view?.context?.let {
            VibrateHelp.simpleVibrate(it, 100L)//震动反馈
        }
        afterVibrate(view)
    }

    abstract fun afterVibrate(view: View?)
}
