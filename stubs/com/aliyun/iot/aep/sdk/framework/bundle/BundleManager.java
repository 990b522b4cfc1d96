// Stand-in for the Aliyun IoT app SDK (com.aliyun.iot.aep.sdk.framework.bundle), which no registry serves:
// the SDK reads the native-page configuration of its bundles; here no bundle ships pages, so the
// callback receives an empty configuration.
package com.aliyun.iot.aep.sdk.framework.bundle;

import android.app.Application;

public final class BundleManager {
    private BundleManager() {
    }

    public interface IInitCallback {
        void onInit(Application application, PageConfigure configure);
    }

    public static void init(Application application, IInitCallback callback) {
        if (callback != null) {
            callback.onInit(application, new PageConfigure());
        }
    }
}
