/*
 * Shows short messages through a CenterToast built on the view_horizon_toast layout. When
 * notifications are enabled, one toast on the application context is created once and then reused.
 * Otherwise each call builds a new toast on the last activity on the stack.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.content.Context
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.views.toast.CenterToast
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.manager.ActivityStackManager
import com.tortelin.mylibrary.view.toast.ToastCompat
import com.tortelin.mylibrary.view.toast.ToastHelper

class HorizonToastHelper {
    companion object {
        private var viewToast: CenterToast? = null

        /**
         * Supplies the icon, text and layout ids that CenterToast needs; every call creates a new
         * instance.
         */
        private fun getViewToast(context: Context): CenterToast? {
            return object : CenterToast(context) {
                override fun getIconId(): Int {
                    return R.id.toast_icon
                }

                override fun getTextId(): Int {
                    return R.id.toast_text
                }

                override fun getToastLayout(): Int {
                    return R.layout.view_horizon_toast
                }
            }
        }

        private fun getViewToast(): CenterToast? {
            var context: Context = App.getContext()
            val isNotify = ToastCompat.isNotificationEnabled(context)
            // Keeps the application context when the stack has no last activity.
            if (!isNotify) ActivityStackManager.getInstance().getLastActivity()?.let { context = it }
            if (isNotify) {
                // The double check lets concurrent first calls share one cached toast; it locks on
                // the ToastHelper class.
                if (viewToast == null) synchronized(ToastHelper::class.java) {
                    if (viewToast == null) {
                        viewToast = getViewToast(context)
                    }
                }
            } else synchronized(ToastHelper::class.java) {
                // Without notification permission the toast is rebuilt on the current activity each time
                return getViewToast(context)
            }
            return viewToast
        }

        fun toast(msg: String) {
            getViewToast()?.showToast(msg)
        }

    }
}
