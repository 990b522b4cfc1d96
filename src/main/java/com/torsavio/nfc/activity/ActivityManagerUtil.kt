/*
 * Brings matching app tasks to the foreground by scanning up to five running tasks from
 * ActivityManager and moving each running one whose top activity's package starts with a fixed
 * prefix.
 */
package com.torsavio.nfc.activity

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import kotlin.text.startsWith

object ActivityManagerUtil {

    fun moveToFront(context : Context) {

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        val tasksInfo = activityManager.getRunningTasks(5)
        if (null != tasksInfo) {
            for (taskInfo in tasksInfo) {
                val topActivity = taskInfo.topActivity
                // A task with no top activity gets an empty name, so it never matches the prefix.
                val packageName = topActivity?.packageName?: ""
                if (packageName.startsWith("com.tortelin")) {
                    // Below Android 10 the loop still finds matches but moves nothing, because the
                    // running check and the move happen only on Q and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Android 10 及以上，仅将运行中的任务移到前台
                        val isRunning: Boolean = taskInfo.isRunning
                        if (isRunning) {
                            activityManager.moveTaskToFront(taskInfo.taskId, 1)
                        }
                    }
                }
            }
        }
    }
}
