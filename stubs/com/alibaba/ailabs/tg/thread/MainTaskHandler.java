// Stand-in for com.alibaba.ailabs.tg.thread (part of the Aliyun IoT SDK), which no registry serves:
// posts work to the main looper.
package com.alibaba.ailabs.tg.thread;

import android.os.Handler;
import android.os.Looper;

public final class MainTaskHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainTaskHandler() {
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
