// Stand-in for the Aliyun Mobile Push SDK (com.alibaba.sdk.android.push), which no registry serves:
// the service form of MessageReceiver; it hands the same intents to the same hooks.
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class AliyunMessageIntentService extends IntentService {

    public AliyunMessageIntentService() {
        super("AliyunMessageIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final AliyunMessageIntentService service = this;
        // Each intent is decoded by a new MessageReceiver, so this service has the same limits:
        // onNotification always gets an empty map, and onNotificationReceivedInApp is never
        // forwarded because this delegate does not override it.
        new MessageReceiver() {
            @Override
            public void onMessage(Context context, CPushMessage message) {
                service.onMessage(context, message);
            }

            @Override
            public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
                service.onNotification(context, title, summary, extraMap);
            }

            @Override
            public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
                service.onNotificationOpened(context, title, summary, extraMap);
            }

            @Override
            public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
                service.onNotificationClickedWithNoAction(context, title, summary, extraMap);
            }

            @Override
            public void onNotificationRemoved(Context context, String messageId) {
                service.onNotificationRemoved(context, messageId);
            }
        }.onReceive(this, intent);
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
