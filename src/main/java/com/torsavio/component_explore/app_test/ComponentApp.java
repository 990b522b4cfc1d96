/*
 * Application subclass that, at process start, publishes itself through App.application, caches
 * its application context, and then initialises activity-stack tracking, the web library, logging
 * and routing, in that order.
 */
package com.torsavio.component_explore.app_test;

import android.content.Context;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.tortelin.mylibrary.logger.AndroidLogAdapter;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.manager.ActivityStackManager;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.web.WebLibInit;

import org.jetbrains.annotations.Nullable;

public final class ComponentApp extends AApplication {
    @Nullable
    private Context mAppContext;
    @Nullable
    public final Context getAppContext(){
        // Stays null until onCreate has run.
        return mAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after super.onCreate and before any of the other initialisers.
        App.application = this;
        mAppContext =getApplicationContext();
        //ActivityLifecycle入栈出栈回调
        ActivityStackManager.getInstance().register(this);
        WebLibInit.init();
        Logger.addLogAdapter(new AndroidLogAdapter());
        RouterUtil.init(this);


    }
}
