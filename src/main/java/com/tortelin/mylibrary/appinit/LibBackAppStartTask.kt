/*
 * Background startup task that gives the network and file-path helpers the application context. It
 * initializes the web component only when the cached "showPrivacy" value equals the string "true".
 * It hands back the CPU thread pool as its executor and declares LibAppStartTask as a dependency,
 * so the main-thread setup comes first.
 */
package com.tortelin.mylibrary.appinit

import com.tortelin.mylibrary.appinit.appstartfaster.executor.TaskExceutorManager
import com.tortelin.mylibrary.appinit.appstartfaster.task.AppStartTask
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.netutils.NetUtils
import com.tortelin.mylibrary.util.FilePathManager
import com.tortelin.mylibrary.web.WebLibInit
import java.util.concurrent.Executor

class LibBackAppStartTask : AppStartTask() {
    override fun isRunOnMainThread(): Boolean {
        return false
    }

    override fun runOnExecutor(): Executor {
        return TaskExceutorManager.getInstance().cpuThreadPoolExecutor
    }

    override fun run() {
        NetUtils.setContext(App.getContext())

        FilePathManager.getInstance().init(App.getContext())

        //同意隐私协议后初始化sdk

        if ("true" == CacheUtils.APP.get("showPrivacy")) {
            //web组件初始化
            WebLibInit.init()
        }
    }

    /**
     * Builds a new list on each call, holding only LibAppStartTask.
     */
    override fun getDependsTaskList(): MutableList<Class<out AppStartTask>> {
        val mutableListOf = mutableListOf<Class<out AppStartTask>>()
        mutableListOf.add(LibAppStartTask::class.java)
        return mutableListOf
    }
}
