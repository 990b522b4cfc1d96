/*
 * Use it as create(), then optional setShowLog and setAllTaskWaitTimeOut, then addAppStartTask for
 * each task, then start() on the main thread, then await(). start() sorts the tasks and sets the
 * latch, and runTask shares three pieces of state: the two maps from the sort and that latch. When
 * a task ends, runTask notifies each dependent task and counts down for background tasks that need
 * waiting. Calling await() before start() throws.
 */
package com.tortelin.mylibrary.appinit.appstartfaster.dispatcher;

import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.tortelin.mylibrary.appinit.appstartfaster.task.AppStartTask;
import com.tortelin.mylibrary.appinit.appstartfaster.util.AppStartTaskSortUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the application's start tasks in dependency order. Background tasks are handed to their
 * executors first (each waits for its own dependencies there), then the main-thread tasks run in
 * sorted order on the calling thread. await() blocks until the background tasks that need waiting
 * for have finished, or until the time-out passes.
 */
public class AppStartTaskDispatcher {
    private static final String TAG = "AppStartTask";
    /**
     * The default wait is 10000 ms, which is ten seconds.
     */
    private static final long DEFAULT_WAIT_TIME_OUT = 10000L;

    private final List<AppStartTask> mStartTaskList = new ArrayList<>();
    /**
     * Maps each class to its task instance, as handed to the sort; runTask looks up each dependent
     * here to wake it.
     */
    private final HashMap<Class<? extends AppStartTask>, AppStartTask> mTaskHashMap = new HashMap<>();
    /**
     * Maps a task class to the classes that depend on it; runTask reads it to notify them.
     */
    private final HashMap<Class<? extends AppStartTask>, List<Class<? extends AppStartTask>>> mTaskChildHashMap = new HashMap<>();
    private List<AppStartTask> mSortTaskList;
    /**
     * Counts only the background tasks with needWait, because main-thread tasks have already
     * finished when start() returns.
     */
    private CountDownLatch mCountDownLatch;
    private boolean isShowLog;
    private long mAllTaskWaitTimeOut = DEFAULT_WAIT_TIME_OUT;

    private AppStartTaskDispatcher() {
    }

    public static AppStartTaskDispatcher create() {
        return new AppStartTaskDispatcher();
    }

    public AppStartTaskDispatcher setShowLog(boolean showLog) {
        isShowLog = showLog;
        return this;
    }

    /**
     * How long await() waits for the background tasks, in milliseconds.
     */
    public AppStartTaskDispatcher setAllTaskWaitTimeOut(long timeOut) {
        mAllTaskWaitTimeOut = timeOut;
        return this;
    }

    public AppStartTaskDispatcher addAppStartTask(AppStartTask task) {
        if (task == null) {
            // A null task is rejected when it is added, not later in the sort.
            throw new RuntimeException("addAppStartTask() 传入的appStartTask为null");
        }
        mStartTaskList.add(task);
        return this;
    }

    public AppStartTaskDispatcher start() {
        // start() throws on any thread other than the main one.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("start() 方法必须在主线程调用");
        }
        mSortTaskList = AppStartTaskSortUtil.getSortResult(mStartTaskList, mTaskHashMap, mTaskChildHashMap);
        // With main task A, background task B (needWait true) and background task C (needWait
        // false), waitCount is 1, so await() waits for B alone.
        int waitCount = 0;
        for (AppStartTask task : mSortTaskList) {
            if (!task.isRunOnMainThread() && task.needWait()) {
                waitCount++;
            }
        }
        mCountDownLatch = new CountDownLatch(waitCount);
        log("sorted tasks: " + names(mSortTaskList));
        // Background tasks are handed out first. A main-thread task that depends on one of them
        // blocks in waitToNotify, and if that background task had not been submitted yet, nothing
        // would ever notify it.
        for (final AppStartTask task : mSortTaskList) {
            if (!task.isRunOnMainThread()) {
                task.runOnExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The task's priority is applied to the executor thread that runs it.
                        Process.setThreadPriority(task.priority());
                        runTask(task);
                    }
                });
            }
        }
        for (AppStartTask task : mSortTaskList) {
            if (task.isRunOnMainThread()) {
                runTask(task);
            }
        }
        return this;
    }

    private void runTask(AppStartTask task) {
        // Waits here until the task's dependencies notify it.
        task.waitToNotify();
        long begin = System.currentTimeMillis();
        try {
            task.run();
        } finally {
            log(task.getClass().getSimpleName() + " finished in " + (System.currentTimeMillis() - begin) + "ms on "
                    + Thread.currentThread().getName());
            List<Class<? extends AppStartTask>> children = mTaskChildHashMap.get(task.getClass());
            if (children != null) {
                for (Class<? extends AppStartTask> child : children) {
                    // Each child class must have a task in mTaskHashMap.
                    mTaskHashMap.get(child).Notify();
                }
            }
            if (!task.isRunOnMainThread() && task.needWait()) {
                mCountDownLatch.countDown();
            }
        }
    }

    /**
     * Blocks the caller until the background tasks that need waiting for have finished, at most
     * for the time-out.
     */
    public void await() {
        // The latch only exists after start().
        if (mCountDownLatch == null) {
            throw new RuntimeException("在调用await()之前，必须先调用start()");
        }
        try {
            // A time-out is only logged, and await() returns either way.
            if (!mCountDownLatch.await(mAllTaskWaitTimeOut, TimeUnit.MILLISECONDS)) {
                log("await timed out after " + mAllTaskWaitTimeOut + "ms");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    private static String names(List<AppStartTask> tasks) {
        StringBuilder sb = new StringBuilder();
        for (AppStartTask task : tasks) {
            if (sb.length() > 0) {
                sb.append(" -> ");
            }
            sb.append(task.getClass().getSimpleName());
        }
        return sb.toString();
    }

    private void log(String msg) {
        if (isShowLog) {
            Log.d(TAG, msg);
        }
    }
}
