/*
 * Shows one notification popup at the top of the screen, built from a title, content and time, and
 * closes it when the user scrolls the view to the top or when a countdown ends. Both showTopToast
 * overloads first cancel the running countdown and dismiss any popup still open, so
 * customPopWindow and timeTask belong to the latest call. The overload with a listener also
 * reports both endings through onFinish. Callers reach one shared helper through get(), so a new
 * notification replaces the previous one.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.content.Context
import android.view.View

import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.TimeDownUtil
import com.tortelin.mylibrary.view.CustomPopWindow
import com.renlano.huofen.util.SizeUtils

class AiTopNotificationHelper {
    /**
     * Holds the popup from the latest showTopToast call; each new call dismisses it before
     * building a replacement.
     */
    var customPopWindow : CustomPopWindow? = null
    private val timeTask = TimeDownUtil()

    interface OnFinishListener {
        fun onFinish()
    }

    fun showTopToast(context: Context, anchor: View, title: String, content: String, time: String) {
        timeTask.cancel()
        customPopWindow?.dissmiss()
        val view = TopNotificationView(context)
        view.showInfo(title,time,content)
        customPopWindow = CustomPopWindow.PopupWindowBuilder(context)
            .setView(view)
            .create()
        view.mScrollListener = (object :TopNotificationView.OnScrollListener{
            override fun scrollToTop() {
                customPopWindow?.dissmiss()
            }
        })
        // Places the popup against anchor with gravity 0, shifted right by a fifth of the display
        // width (a 1080 px wide display gives x 216) and down by 20dp converted to pixels.
        customPopWindow?.showAtLocation(anchor,0,(PhoneUtils.displayWidth(context)*0.2).toInt(),SizeUtils.dp2px(20F))

        // Starts a countdown from 10 in steps of 1 and closes the popup once the reported count
        // reaches zero or below; the cancel at the top of the next call stops this countdown
        // first.
        timeTask.downTime(10,1,object : TimeDownUtil.CallBack{
            override fun onChange(currentCount: Int) {
                if (currentCount <=0){
                    customPopWindow?.dissmiss()
                }
            }
        })
    }

    fun showTopToast(context: Context, anchor: View, title: String, content: String, time: String,listener: OnFinishListener) {
        timeTask.cancel()
        customPopWindow?.dissmiss()
        val view = TopNotificationView(context)
        view.showInfo(title,time,content)
        customPopWindow = CustomPopWindow.PopupWindowBuilder(context)
            .setView(view)
            .create()
        view.mScrollListener = (object :TopNotificationView.OnScrollListener{
            override fun scrollToTop() {
                // Cancels the countdown so its end does not call onFinish a second time after
                // scrolling has already closed the popup.
                timeTask.cancel()
                customPopWindow?.dissmiss()
                listener.onFinish()
            }
        })
        customPopWindow?.showAtLocation(anchor,0,(PhoneUtils.displayWidth(context)*0.2).toInt(),SizeUtils.dp2px(20F))

        timeTask.downTime(10,1,object : TimeDownUtil.CallBack{
            override fun onChange(currentCount: Int) {
                if (currentCount <=0){
                    customPopWindow?.dissmiss()
                    listener.onFinish()
                }
            }
        })
    }

    companion object {
        // Lazily created shared instance
        private var instance: AiTopNotificationHelper? = null
            get() {
                if (field == null) {
                    field = AiTopNotificationHelper()
                }
                return field
            }

        @JvmStatic
        fun get(): AiTopNotificationHelper {
            // The instance getter creates the helper on first access, so the !! here never throws.
            return instance!!
        }
    }

}
