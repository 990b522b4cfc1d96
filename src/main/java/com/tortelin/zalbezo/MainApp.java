/*
 * Application entry point that sets shared app state, logging and the cache, then hands the
 * startup tasks to a dispatcher and waits for them via await(), with an overall wait timeout set
 * to 500. onCreate and attachBaseContext report launch trace points around their work. onLowMemory
 * unregisters the network state receiver.
 */
package com.tortelin.zalbezo;

import android.content.Context;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.ilop.appinit.DeviceModuleStartTask;
import com.tortelin.zalbezo.init.MainAppStartTask;
import com.tortelin.mylibrary.appinit.LibAppStartTask;
import com.tortelin.mylibrary.appinit.LibBackAppStartTask;
import com.tortelin.mylibrary.appinit.appstartfaster.dispatcher.AppStartTaskDispatcher;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.logger.AndroidLogAdapter;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.util.NetStateReceiver;
import com.efs.sdk.launch.LaunchManager;
import com.torsavio.library_push.MarsPushStartTask;
import com.zalbezo.component_flutter.FlutterStartTask;
import com.renlano.huofen.util.StringUtils;

public class MainApp extends AApplication {
    private boolean hasInit = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any start task runs, so code reading App.application during those tasks sees
        // this instance.
        App.application = this;
        // BUILD_TYPE is release in the BuildConfig shown, so development mode is off and the
        // dispatcher's dependency logging below stays disabled.
        App.setIsDevelopment(StringUtils.equalsAny(BuildConfig.BUILD_TYPE, "debug"));
        Logger.addLogAdapter(new AndroidLogAdapter());
        CacheUtils.init();
        // Reads the privacy entry and discards the result.
        CacheUtils.APP.get("showPrivacy");
        Logger.t("MainApp").d("main初始化" + true);


        AppStartTaskDispatcher.create()
                .setShowLog(App.isDevelopment()) //设置是否在日志里面打印依赖信息
                .setAllTaskWaitTimeOut(500L)
                .addAppStartTask(new LibAppStartTask())
                .addAppStartTask(new LibBackAppStartTask())
                .addAppStartTask(new MainAppStartTask())
                .addAppStartTask(new DeviceModuleStartTask())
                .addAppStartTask(new MarsPushStartTask())
                .addAppStartTask(new FlutterStartTask())
                .start()
                .await();
        // Set only after await() returns; nothing in this class reads it.
        hasInit = true;
        LaunchManager.onTraceApp(this, "app_onCreate", false);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        /**
         * 这里取消广播注册
         */
        NetStateReceiver.unRegisterNetworkStateReceiver(App.getContext());
    }

    @Override
    public void attachBaseContext(Context base) {
        // The start and end trace calls bracket the super call, so the recorded span covers
        // attaching the base context.
        LaunchManager.onTraceApp(this, "app_attachBaseContext", true);
        super.attachBaseContext(base);
        LaunchManager.onTraceApp(this, "app_attachBaseContext", false);
    }

}
