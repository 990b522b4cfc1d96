/*
 * Startup task that registers templates, routes, the network-state receiver, the video player and
 * the debug kit. The AppStartTask framework schedules it on the main thread, and only after
 * LibAppStartTask has finished.
 */
package com.tortelin.zalbezo.init;

import com.tortelin.zalbezo.debug.DoraemonKitUtil;
import com.tortelin.mylibrary.appinit.LibAppStartTask;
import com.tortelin.mylibrary.appinit.appstartfaster.task.AppStartTask;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.util.NetStateReceiver;
import com.torsavio.component_service.template.AfterSalesTemplateInit;
import com.torsavio.component_service.template.JalneNexInit;
import com.torsavio.menu.template.CookBookTemplateInit;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MainAppStartTask extends AppStartTask {
    @Override
    public boolean isRunOnMainThread() {
        // Returning true makes run() execute on the UI thread, so every registration in it adds to
        // startup time on that thread.
        return true;
    }

    @NotNull
    @Override
    public List<Class<? extends AppStartTask>> getDependsTaskList() {
        //依赖  LibAppStartTask 执行完毕后，才会执行该 task
        List<Class<? extends AppStartTask>> dependList = new ArrayList<>();
        dependList.add(LibAppStartTask.class);
        return dependList;
    }

    /**
     * DoraemonKitUtil.init is also called from ApplicationInitial.shoot, so both start paths reach
     * the debug kit.
     */
    @Override
    public void run() {
        //KIT 神器
        DoraemonKitUtil.init(App.getApplication());
        //模板路由注册
        TemplateInit.Companion.init();
        //食谱详情路由注册
        CookBookTemplateInit.init();
        //售后模版初始化路由注册
        AfterSalesTemplateInit.init();
        //网络广播
        NetStateReceiver.registerNetworkStateReceiver(App.getContext());
        //初始化视频播放器
        JalneNexInit.init();
    }
}
