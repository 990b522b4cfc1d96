/*
 * Finds the running Android process name by matching its pid against the ActivityManager's
 * running-process list, caching it in a static field. getCurrentProcessName reads that cache, but
 * only isMainProcess and isProcess fill it, and isMainProcess also caches its own answer.
 */
package com.renlano.huofen.util;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtils {
    private static String currentProcessName;
    private static Boolean isMainProcess;

    public static String getCurrentProcessName(Context context) {
        if (currentProcessName != null) {
            return currentProcessName;
        }

        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        java.util.List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        if (isMainProcess==null) {
            if (currentProcessName == null) {
                currentProcessName = getCurrentProcessName(context);
            }
            // Secondary processes carry a colon suffix, so a name like app:push counts as not
            // main; a name that could not be found gives false, and that false stays cached.
            isMainProcess = currentProcessName!=null && !currentProcessName.contains(":");
        }
        return isMainProcess;
    }

    public static boolean isProcess(Context context, String processName) {
        if (currentProcessName == null) {
            currentProcessName = getCurrentProcessName(context);
        }
        return currentProcessName != null && currentProcessName.equalsIgnoreCase(processName);
    }
}
