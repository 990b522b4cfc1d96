/*
 * Shows a short message through a CenterToast that uses the cookbook horizon layout, picking its
 * Context by whether notifications are allowed. When ToastCompat reports them enabled, one toast
 * on the application Context is created lazily and reused for every call. Otherwise a new toast is
 * built on the top activity for each message and is not cached. toast is the only public entry
 * point and passes the message to showToast.
 */
package com.torsavio.menu.aiscreen.view.toast

import android.content.Context

import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.manager.ActivityStackManager
import com.tortelin.mylibrary.view.toast.ToastCompat
import com.tortelin.mylibrary.view.toast.ToastHelper

import com.torsavio.menu.R

class SmartCookbookHorizonToastHelper {

    companion object {

        private var viewToast: CenterToast? = null

        /**
         * Throws a NullPointerException when notifications are off and ActivityStackManager has no
         * last activity, because of the !! below.
         */
        private fun getViewToast(): CenterToast? {
            val context: Context
            val isNotificationEnabled = ToastCompat.isNotificationEnabled(App.getContext())
            if (isNotificationEnabled) {
                // 有通知权限时，Context为ApplicationContext
                context = App.getContext()
            } else {
                // 没有通知权限时，使用当前activity作为Context
                context = ActivityStackManager.getInstance().lastActivity!!
            }

            if (isNotificationEnabled) {
                if (viewToast == null) {
                    synchronized(ToastHelper::class.java) {
                        // The null check is repeated inside the lock so that two callers racing
                        // past the outer check build only one toast.
                        if (viewToast == null) {
                            viewToast = getViewToast(context)
                        }
                    }
                }
            } else {
                // 依赖当前activity，每次重新创建
                synchronized(ToastHelper::class.java) {
                    return getViewToast(context)
                }
            }

            return viewToast
        }

        fun toast(msg: String) {
            val toast = getViewToast()
            toast?.showToast(msg)
        }

        private fun getViewToast(context: Context): CenterToast {
            return object : CenterToast(context) {
                override fun getToastLayout(): Int {
                    return R.layout.view_cookbook_horizon_toast
                }

                override fun getIconId(): Int {
                    return R.id.toast_icon
                }

                override fun getTextId(): Int {
                    return R.id.toast_text
                }
            }
        }
    }
}
