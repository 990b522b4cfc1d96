package com.syvilor.common.web.dispatch.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The page is driven on the main thread; bridge commands may answer from other threads.
 */
public final class H5ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private H5ThreadUtil() {
    }

    public static boolean inMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void postMain(Runnable runnable) {
        MAIN.post(runnable);
    }
}
