/*
 * Groups activities under task names so a whole group can be finished at once. addTaskItem builds
 * each named list, removeTaskItem drops single entries, and cleanTask finishes every activity in a
 * list, then discards it. One lazily created instance holds the map.
 */
package com.tortelin.mylibrary.taskchain

import android.app.Activity
import java.util.LinkedList

class TaskChainManager private constructor() {
    val tasks = HashMap<String, LinkedList<Activity>>()

    fun addTaskItem(taskName: String, activity: Activity) {
        var taskChain = tasks[taskName]
        if (taskChain == null) {
            taskChain = LinkedList()
        }
        // Repeated adds are ignored, so an activity appears at most once per task.
        if (!taskChain.contains(activity)) {
            taskChain.add(activity)
        }
        // Stores the list back, which is needed when a new list was just created.
        tasks[taskName] = taskChain
    }

    fun removeTaskItem(taskName: String, activity: Activity) {
        val taskChain = tasks[taskName]
        taskChain?.remove(activity)
    }

    fun cleanTask(taskName: String) {
        val taskChain = tasks[taskName]
        taskChain?.let {
            val iterator = it.iterator()
            while (iterator.hasNext()) {
                val task = iterator.next()
                task.finish()
            }
            // The map entry goes away, so a later addTaskItem starts a fresh list.
            tasks.remove(taskName)
            it.clear()
        }
    }

    companion object {
        private val holder: TaskChainManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            TaskChainManager()
        }

        @JvmStatic
        fun getInstance(): TaskChainManager = holder
    }

}
