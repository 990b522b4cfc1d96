// Stand-in for the JPush (Jiguang push) SDK, which no registry serves: the members the app calls. There is no push server here:
// init only records the context, and no registration ID is ever issued (getRegistrationID gives "").
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.data.JPushCollectControl;

public class JPushInterface {
    private static Context appContext;
    private static boolean debugMode;
    private static JPushCollectControl collectControl;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    /** The ID the push server gives this install; none without the server. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setCollectControl(Context context, JPushCollectControl control) {
        collectControl = control;
    }

    public static void setDataInsightsEnable(Context context, boolean enable) {
    }

    public static void setLinkMergeEnable(Context context, boolean enable) {
    }

    public static void setGeofenceEnable(Context context, boolean enable) {
    }

    public static void setSmartPushEnable(Context context, boolean enable) {
    }
}
