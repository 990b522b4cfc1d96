/*
 * Startup task that calls FlutterHelper.init with App.application and asks to run on the main
 * thread.
 */
package com.zalbezo.component_flutter;

import com.tortelin.mylibrary.appinit.appstartfaster.task.AppStartTask;
import com.tortelin.mylibrary.main.App;

public class FlutterStartTask extends AppStartTask {

    @Override
    public void run() {
        FlutterHelper.init(App.application);
    }

    @Override
    public boolean isRunOnMainThread() {
        return true;
    }
}
