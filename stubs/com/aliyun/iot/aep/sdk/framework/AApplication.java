// Stand-in for the Aliyun IoT app SDK (com.aliyun.iot.aep.sdk.framework), which no registry serves:
// a plain Application that remembers itself, so getInstance() answers from the first moment it exists.
package com.aliyun.iot.aep.sdk.framework;

import android.app.Application;

public class AApplication extends Application {
    private static AApplication instance;

    public AApplication() {
        instance = this;
    }

    public static AApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
