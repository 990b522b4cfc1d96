/*
 * Runs or queues Runnables on the main thread through one Handler bound to the main Looper;
 * runOnUiThread chooses between running directly and posting by comparing the current Looper with
 * the main one.
 */
package com.renlano.huofen.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Posting work to the main thread.
 */
public final class ThreadUtils {
    /**
     * Created at class load against the main Looper, so posts from any thread run on the main
     * thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static boolean inMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isChildThread(Context context) {
        return !inMainThread();
    }

    public static void postMain(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * Runs at once when already on the main thread, else posts it there.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (inMainThread()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void removeCallbacks(Runnable runnable) {
        // Only pending posts of this same Runnable instance made through MAIN_HANDLER are removed;
        // one that is already running is not stopped.
        MAIN_HANDLER.removeCallbacks(runnable);
    }
}
