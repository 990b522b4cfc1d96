/*
 * Main-thread startup task that runs after LibAppStartTask. It sets up the video recorder, the
 * debug kit, the template modules, network-state listening and JalneNex.
 */
package com.tortelin.zalbezo.init

import com.tortelin.zalbezo.debug.DoraemonKitUtil
import com.tortelin.mylibrary.appinit.LibAppStartTask
import com.tortelin.mylibrary.appinit.appstartfaster.task.AppStartTask
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.NetStateReceiver
import com.zalbezo.videorecoder.RecoderHelper
import com.torsavio.component_service.template.AfterSalesTemplateInit
import com.torsavio.component_service.template.JalneNexInit
import com.torsavio.menu.template.CookBookTemplateInit

class MainAppStartTask : AppStartTask() {
    /**
     * Returning true tells the startup framework to run this task on the main thread.
     */
    override fun isRunOnMainThread(): Boolean {
        return true
    }

    /**
     * The scheduler uses the classes in this list to order tasks, so LibAppStartTask completes
     * before run() here.
     */
    override fun getDependsTaskList(): MutableList<Class<out AppStartTask>> {
        val taskList: MutableList<Class<out AppStartTask>> = ArrayList()
        // 依赖业务组件的初始化
        taskList.add(LibAppStartTask::class.java)
        return taskList
    }

    override fun run() {
        // The recorder is given the internal storage temp path, which exists only once
        // CacheUtils.initWithFile() has run (after privacy consent, in SplashAct).
        RecoderHelper.init(CacheUtils.STORAGE_INTERNAL?.tempPath)
        DoraemonKitUtil.init(App.getApplication())
        // The template init calls run one after another on the main thread, in the order written.
        TemplateInit.init()
        CookBookTemplateInit.init()
        AfterSalesTemplateInit.init()
        NetStateReceiver.registerNetworkStateReceiver(App.getContext())
        JalneNexInit.init()
    }
}
