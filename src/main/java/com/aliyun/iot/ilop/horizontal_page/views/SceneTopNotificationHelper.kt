/*
 * Shows one scene notification popup at the top of the anchor's window, through a single shared
 * instance that get() creates on first use. Each showTopToast call cancels the running countdown,
 * dismisses any open popup, builds a fresh SceneSetNotificationView, shows it and starts a new
 * countdown. The popup closes either when the view reports a scroll to the top or when the
 * countdown reaches zero or below. Both paths clear customPopWindow.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import com.aliyun.iot.ilop.template.page.smartscene.view.SceneSetNotificationView
import com.tortelin.mylibrary.util.TimeDownUtil
import com.tortelin.mylibrary.view.CustomPopWindow

class SceneTopNotificationHelper {

    companion object {
        private var instance:SceneTopNotificationHelper? = null
        private fun getInstance():SceneTopNotificationHelper?{
            if(instance==null){
                instance = SceneTopNotificationHelper()
            }
            return instance
        }
        @JvmStatic
        fun get():SceneTopNotificationHelper{
            return getInstance()!!
        }
    }
    /**
     * Shared by every showTopToast call, which is why it is cancelled before each new countdown.
     */
    private val timeTask:TimeDownUtil = TimeDownUtil()
    var customPopWindow: CustomPopWindow? = null;


    public interface OnFinishListener{
        public fun onFinish();
    }


    @SuppressLint("WrongConstant", "CheckResult")
    fun showTopToast(context: Context, anchor: View, mIotId:String,
                      mProductKey:String,
                      mDeviceName:String){
        timeTask.cancel()
        customPopWindow?.dissmiss()



        val sceneSetNotificationView = SceneSetNotificationView(context)
        sceneSetNotificationView.showView(mIotId, mProductKey, mDeviceName)
        customPopWindow = CustomPopWindow.PopupWindowBuilder(context)
            .setView(sceneSetNotificationView)
            .create();

        sceneSetNotificationView.mScrollListener = object: SceneSetNotificationView.OnScrollListener{
            override fun scrollToTop() {
                customPopWindow?.dissmiss()
                customPopWindow = null
            }
        }
        customPopWindow?.showAtLocation(anchor,Gravity.TOP,0,0)
        timeTask.downTime(6, 1, object : TimeDownUtil.CallBack {
            override fun onChange(time: Int) {

                if (time <= 0) {
                    customPopWindow?.dissmiss()
                    customPopWindow = null
                }
            }
        })
    }
}
