/*
 * Brings to the foreground each task whose top activity belongs to a package starting with
 * com.tortelin, checking at most five running tasks.
 */
package com.torsavio.library_push.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build

/**
 *
 *   desc   : 将当前正在运行的app从后台调到前台
 *
 */
object ActivityManagerUtil {

    fun moveToFront(context: Context) {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val recentTaskInfos = manager.getRunningTasks(5)
        if (recentTaskInfos != null) {
            for (taskInfo in recentTaskInfos) {
                val topActivity = taskInfo.topActivity ?: continue
                if ((topActivity.packageName ?: "").startsWith("com.tortelin")) {
                    // On API levels below 29 nothing is moved, and flag 1 is MOVE_TASK_WITH_HOME.
                    if (Build.VERSION.SDK_INT >= 29 && taskInfo.isRunning) {
                        manager.moveTaskToFront(taskInfo.taskId, 1)
                    }
                }
            }
        }
    }

}
