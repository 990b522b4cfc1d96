/*
 * Handles JPush callbacks. Custom messages are only logged, and registration stores the device's
 * registration ID in the app cache. A tapped notification has its extras parsed as JSON into
 * NotificationInfo. It is then either routed through RouterUtil or falls back to the main page or
 * to bringing the app's task forward through ActivityManagerUtil.
 */
package com.torsavio.library_push.channel.jpush

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.manager.ActivityStackManager
import com.tortelin.mylibrary.router.RouterUtil
import com.google.gson.Gson
import com.torsavio.library_push.channel.NotificationInfo
import com.torsavio.library_push.utils.ActivityManagerUtil

class MarsJPushMessageReceiver : JPushMessageReceiver() {

    private val TAG = "JIGUANG=--JPush"

    /**
     * Custom messages that are not notifications are logged and not handled any further.
     */
    override fun onMessage(context: Context?, message: CustomMessage?) {
        super.onMessage(context, message)
        Logger.t(TAG).d("$TAG=[onMessage]==$message")
    }

    /**
     * On tap, routes to jumpAddress from the extras. Without one, it opens the main page if at most
     * one activity is stacked, or else brings the last activity's task forward.
     */
    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        Logger.t(TAG).d("$TAG=[onNotifyMessageOpened]==$message")
        message?.run {
            notificationExtras?.let {
                // Gson fills jumpAddress by key name and leaves it null when the extras lack that
                // key, even though the type is non-null, so the null checks below are needed.
                val notificationInfo = Gson().fromJson(notificationExtras, NotificationInfo::class.java)
                notificationInfo?.run {
                    jumpAddress?.let {
                        Logger.d("$TAG=[onNotifyMessageOpened]==$it")
                        RouterUtil.excuter(jumpAddress)
                    }
                }
                if (TextUtils.isEmpty(notificationInfo?.jumpAddress)) {
                    //无跳转地址：没有或只有一个页面时打开首页，否则将应用调到前台
                    if (ActivityStackManager.getInstance().stackSize <= 1) {
                        RouterUtil.excuter("huofen://page/main")
                    } else {
                        // The most recent activity is used only as the Context for reaching
                        // ActivityManager.
                        val activity: Activity = ActivityStackManager.getInstance().lastActivity
                        ActivityManagerUtil.moveToFront(activity)
                    }
                }
            }
        }
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        Logger.d("$TAG=RegistrationID==::$registrationId")
        Logger.d("$TAG=RegistrationID::${JPushInterface.getRegistrationID(context)}")
        // The cached value is read again from JPushInterface instead of being taken from the
        // registrationId argument.
        CacheUtils.APP.put("RegistrationID", JPushInterface.getRegistrationID(context))
        super.onRegister(context, registrationId)
    }
}
