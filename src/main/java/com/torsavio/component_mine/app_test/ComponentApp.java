/*
 * Application class that, once the process starts, runs the base framework setup and then wires up
 * shared library pieces. It stores itself in App.application, caches the application context,
 * registers with the activity stack manager, initialises the web library, adds an Android log
 * adapter and initialises routing.
 */
package com.torsavio.component_mine.app_test;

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

    /**
     * Stays null until onCreate runs, so getAppContext returns null if it is called before then.
     */
    @Nullable
    private Context mAppContext;

    @Nullable
    public final Context getAppContext() {
        return mAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        App.application = this;
        mAppContext = getApplicationContext();
        ActivityStackManager.getInstance().register(this);
        WebLibInit.init();
        Logger.addLogAdapter(new AndroidLogAdapter());
        RouterUtil.init(this);
    }
}
