/*
 * Brings this app's task to the foreground. It asks ActivityManager for up to five running tasks
 * and picks each one whose top activity's package starts with "com.tortelin". It calls
 * moveTaskToFront on that task only when it is running and the OS is Android 10 (Q) or newer.
 */
package com.aliyun.iot.ilop.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build

class ActivityManagerUtil {

    /**
     * 将app 的activity 切到 栈顶
     */
    fun moveToFront(context: Context) {
        //获取ActivityManager
        val mAm = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        //获得当前运行的task(任务)
        val taskInfoList: List<ActivityManager.RunningTaskInfo>? = mAm.getRunningTasks(5)
        taskInfoList?.apply {
            for (taskInfo in this) {
                //找到本应用的 task，并将它切换到前台
                if ((taskInfo.topActivity?.packageName ?: "").startsWith("com.tortelin")){
                    // On releases older than Q nothing is moved, so the method does nothing there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                        if (taskInfo.isRunning){
                            mAm.moveTaskToFront(taskInfo.taskId, 1)
                        }
                    }
                }
            }
        }
    }

}
