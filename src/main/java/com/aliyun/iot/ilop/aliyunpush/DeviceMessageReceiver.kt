/*
 * Receives Alibaba Cloud push callbacks. Each callback only logs, except the notification-opened
 * callback, which parses the extra map as JSON. That callback reads openPath and iotId and
 * rewrites every /dev/ segment to /iot/. It then appends iotId as a query parameter and passes the
 * result to RouterUtil.excuter with the context.
 */
package com.aliyun.iot.ilop.aliyunpush

import android.content.Context
import android.text.TextUtils
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.router.RouterUtil
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

/**
 * 描述 阿里推送
 *
 */
class DeviceMessageReceiver : MessageReceiver() {
    private val TAG = "DeviceMessageReceiver"
    override fun onMessage(context: Context?, cPushMessage: CPushMessage?) {
        Logger.t(TAG).d("onMessage")
        Logger.t(TAG)
            .d(cPushMessage?.title + cPushMessage?.content + cPushMessage?.traceInfo)
    }

    override fun onNotification(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: MutableMap<String, String>?
    ) {
        Logger.t(TAG).d("onNotification")
    }

    override fun onNotificationClickedWithNoAction(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: String?
    ) {
        Logger.t(TAG).d("onNotificationClickedWithNoAction")
    }

    override fun onNotificationOpened(
        context: Context,
        title: String,
        summary: String,
        extraMap: String
    ) {
        Logger.t(TAG)
            .d("onNotificationOpened, title: $title+ summary: $summary, extraMap:$extraMap")
        Logger.t(TAG).d("onNotificationOpened")
        val jsonParser = JsonParser()
        // Malformed JSON yields null instead of throwing, so nothing is routed.
        val json: JsonElement? = try {
            jsonParser.parse(extraMap)
        } catch (e: JsonParseException) {
            null
        }
        // Valid JSON that is not an object, such as an array or a primitive, is treated as having
        // no data.
        val extraMapJson: JsonObject? = if (json != null && json.isJsonObject) json.asJsonObject else null

        // 将 /dev/ 路由替换为 /iot/ 后跳转
        var openPath = extraMapJson?.get("openPath")?.asString
        val iotId = extraMapJson?.get("iotId")?.asString

        // Both values must be non-empty; otherwise the notification opens without routing.
        if (!TextUtils.isEmpty(openPath) && !TextUtils.isEmpty(iotId)) {

            if (openPath != null && openPath.contains("/dev/")) {
                // replace changes every occurrence, so "a/dev/b/dev/c" becomes "a/iot/b/iot/c".
                openPath = openPath.replace("/dev/", "/iot/")
            }
            // iotId is appended with '&' as-is, without encoding: openPath "/iot/home?x=1" and
            // iotId "A1" give "/iot/home?x=1&iotId=A1".
            RouterUtil.excuter("$openPath&iotId=$iotId", context)
        }
    }

    override fun onNotificationReceivedInApp(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: MutableMap<String, String>?,
        openType: Int,
        openActivity: String?,
        openUrl: String?
    ) {
        Logger.t(TAG).d("onNotificationReceivedInApp")
    }

    override fun onNotificationRemoved(context: Context?, messageId: String?) {
        Logger.t(TAG).d("onNotificationRemoved")
    }
}
