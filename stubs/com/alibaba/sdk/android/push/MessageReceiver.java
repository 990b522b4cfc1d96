// Stand-in for the Aliyun Mobile Push SDK (com.alibaba.sdk.android.push), which no registry serves:
// push delivery itself is not rebuilt. The receiver reads a broadcast of the push channel (the action
// names below, extras "title", "summary", "content", "extraMap", "messageId") and calls the matching hook.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.alibaba.push2.action.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION = "com.alibaba.push2.action.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        String extraMap = intent.getStringExtra("extraMap");
        switch (action) {
            case ACTION_MESSAGE: {
                CPushMessage message = new CPushMessage();
                message.setMessageId(intent.getStringExtra("messageId"));
                message.setTitle(title);
                message.setContent(intent.getStringExtra("content"));
                onMessage(context, message);
                break;
            }
            case ACTION_NOTIFICATION:
                // The stub always passes a new empty map and drops the notification's extras,
                // whereas the real SDK hands the notification's extra key-value pairs to this
                // hook.
                onNotification(context, title, summary, new java.util.HashMap<String, String>());
                break;
            case ACTION_NOTIFICATION_OPENED:
                // The stub picks the hook only by whether the "extraMap" extra is null or empty,
                // whereas the real SDK picks it by the notification's open action, calling
                // onNotificationClickedWithNoAction when no action is set.
                if (extraMap == null || extraMap.isEmpty()) {
                    onNotificationClickedWithNoAction(context, title, summary, extraMap);
                } else {
                    onNotificationOpened(context, title, summary, extraMap);
                }
                break;
            case ACTION_NOTIFICATION_REMOVED:
                onNotificationRemoved(context, intent.getStringExtra("messageId"));
                break;
            default:
                break;
        }
    }

    public void onMessage(Context context, CPushMessage message) {
    }

    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                            int openType, String openActivity, String openUrl) {
    }

    public void onNotificationRemoved(Context context, String messageId) {
    }
}
