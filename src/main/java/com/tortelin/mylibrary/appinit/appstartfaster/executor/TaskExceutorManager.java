/*
 * Lazily builds one shared pair of thread pools for start-up work and hands them out through
 * getInstance. The CPU pool keeps a fixed thread count fed by an unbounded queue, so extra tasks
 * wait rather than add threads. The IO pool has no queue and starts a new thread whenever none is
 * idle, with no cap. Both make named daemon threads, which never keep the JVM alive.
 */
package com.tortelin.mylibrary.appinit.appstartfaster.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pools for the start tasks: a bounded pool sized to the CPU count for computing work, and
 * a cached pool for work that waits on IO.
 */
public class TaskExceutorManager {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Clamps CPU count minus one into 2..5: 2 CPUs give 2, 4 give 3, 8 give 5.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 5));
    /**
     * Equal to the core size, since an unbounded queue never lets the pool grow past its core
     * threads.
     */
    private static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE;
    private static final long KEEP_ALIVE_SECONDS = 5L;

    /**
     * volatile so the double-checked getInstance never hands out a half-built instance.
     */
    private static volatile TaskExceutorManager sInstance;

    private final ThreadPoolExecutor mCpuThreadPoolExecutor;
    private final ExecutorService mIOThreadPoolExecutor;

    private TaskExceutorManager() {
        mCpuThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory("AppStartCpu"));
        // Core threads also exit after 5 idle seconds.
        mCpuThreadPoolExecutor.allowCoreThreadTimeOut(true);
        mIOThreadPoolExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                new NamedThreadFactory("AppStartIO"));
    }

    public static TaskExceutorManager getInstance() {
        if (sInstance == null) {
            synchronized (TaskExceutorManager.class) {
                if (sInstance == null) {
                    sInstance = new TaskExceutorManager();
                }
            }
        }
        return sInstance;
    }

    public ThreadPoolExecutor getCpuThreadPoolExecutor() {
        return mCpuThreadPoolExecutor;
    }

    public ExecutorService getIOThreadPoolExecutor() {
        return mIOThreadPoolExecutor;
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger mCount = new AtomicInteger(1);
        private final String mName;

        NamedThreadFactory(String name) {
            mName = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, mName + "-" + mCount.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }
    }
}
