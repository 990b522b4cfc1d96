/*
 * Receives push SDK callbacks as an AliyunMessageIntentService and only logs them. Each override
 * writes the message or notification fields it is handed to Logger under one tag, without parsing,
 * storing or acting on them. No state is shared between callbacks, so they are independent of each
 * other and of the order in which they arrive.
 */
package com.aliyun.iot.ilop.aliyunpush;

import android.content.Context;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.tortelin.mylibrary.logger.Logger;

import java.util.Map;

/** 接收推送消息 */
public class DeviceMessageIntentService extends AliyunMessageIntentService {
    private static final String TAG = "MyMessageIntentService";

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Logger.i(TAG, "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    @Override
    public void onNotification(
            Context context, String title, String summary, Map<String, String> extraMap) {
        Logger.i(TAG, "收到一条推送通知 ： " + title + ", summary:" + summary);
    }

    /**
     * Here extraMap arrives as a String, not as the Map given to onNotification, so it is logged
     * as one raw value.
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Logger.i(TAG, "onNotificationOpened ： " + " : " + title + " : " + summary + " : " + extraMap);
    }

    /**
     * openType, openActivity and openUrl are only written to the log; nothing here opens the
     * activity or the URL.
     */
    @Override
    public void onNotificationReceivedInApp(
            Context context,
            String title,
            String summary,
            Map<String, String> extraMap,
            int openType,
            String openActivity,
            String openUrl) {
        Logger.i(
                TAG,
                "onNotificationReceivedInApp ： "
                        + " : "
                        + title
                        + " : "
                        + summary
                        + "  "
                        + extraMap
                        + " : "
                        + openType
                        + " : "
                        + openActivity
                        + " : "
                        + openUrl);
    }

    /**
     * 通知删除回调
     */
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        // Only the message id is available on removal, so that is all that gets logged.
        Logger.i(TAG, "onNotificationRemoved ： " + messageId);
    }

    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Logger.i(TAG, "onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap);
    }

}
