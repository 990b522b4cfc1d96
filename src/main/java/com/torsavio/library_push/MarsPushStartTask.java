/*
 * Startup task that logs a marker and calls MarsPushManager.init; isRunOnMainThread returning true
 * keeps it on the main thread.
 */
package com.torsavio.library_push;

import com.tortelin.mylibrary.appinit.appstartfaster.task.AppStartTask;
import com.tortelin.mylibrary.logger.Logger;

public class MarsPushStartTask extends AppStartTask {
    @Override
    public void run() {
        Logger.t("MarsPushStartTask").d("=======");
        MarsPushManager.init();
    }

    @Override
    public boolean isRunOnMainThread() {
        return true;
    }
}
