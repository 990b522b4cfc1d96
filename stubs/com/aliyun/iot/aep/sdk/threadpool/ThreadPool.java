// Stand-in for the Aliyun IoT app SDK (com.aliyun.iot.aep.sdk.threadpool), which no registry serves:
// the main-thread handler that the code posts UI work to.
package com.aliyun.iot.aep.sdk.threadpool;

import android.os.Handler;
import android.os.Looper;

public final class ThreadPool {
    private ThreadPool() {
    }

    public static final class MainThreadHandler {
        private static final MainThreadHandler INSTANCE = new MainThreadHandler();
        private final Handler handler = new Handler(Looper.getMainLooper());

        public static MainThreadHandler getInstance() {
            return INSTANCE;
        }

        public void post(Runnable runnable) {
            handler.post(runnable);
        }

        public void post(Runnable runnable, long delayMillis) {
            handler.postDelayed(runnable, delayMillis);
        }
    }
}
