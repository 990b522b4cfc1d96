/*
 * Holds the shared worker pool and a main-thread Handler. Background work is submitted through
 * execute, and results are handed back through post. init sets both, so execute fails with a
 * message until init has run.
 */
package com.tortelin.mylibrary.cache.core;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Executor {
    private static Handler sHandler;
    private static ExecutorService sExecutorService;

    public static void execute(Runnable runnable) {
        getInstance().execute(runnable);
    }

    private static ExecutorService getInstance() {
        return Objects.requireNonNull(sExecutorService, "please call Cache.init() first.");
    }

    public static void init(int poolSize) {
        if (sExecutorService != null) {
            sExecutorService.shutdown();
        }
        sExecutorService = Executors.newFixedThreadPool(poolSize);
        sHandler = new Handler(Looper.getMainLooper());
    }

    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }
}
