package com.tortelin.mylibrary.appinit.appstartfaster.task;

import android.os.Process;

import com.tortelin.mylibrary.appinit.appstartfaster.base.TaskInterface;
import com.tortelin.mylibrary.appinit.appstartfaster.executor.TaskExceutorManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

/**
 * One start task. The dispatcher runs it once every task in getDependsTaskList has finished:
 * on the main thread when isRunOnMainThread is true, else on runOnExecutor.
 */
public abstract class AppStartTask implements TaskInterface {
    /**
     * Counts the dependencies that have not finished yet; built on first use from
     * getDependsTaskList, by whichever comes first of the task's own thread and a finishing
     * dependency's thread, so both must get the same one.
     */
    private CountDownLatch mDepends;

    private synchronized CountDownLatch depends() {
        if (mDepends == null) {
            List<Class<? extends AppStartTask>> list = getDependsTaskList();
            mDepends = new CountDownLatch(list == null ? 0 : list.size());
        }
        return mDepends;
    }

    /**
     * Blocks until every dependency has called {@link #Notify()} on this task.
     */
    public void waitToNotify() {
        try {
            depends().await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A dependency has finished.
     */
    public void Notify() {
        depends().countDown();
    }

    /**
     * The task's work.
     */
    public abstract void run();

    public abstract boolean isRunOnMainThread();

    @Override
    public Executor runOnExecutor() {
        return TaskExceutorManager.getInstance().getIOThreadPoolExecutor();
    }

    @Override
    public int priority() {
        return Process.THREAD_PRIORITY_BACKGROUND;
    }

    /**
     * Background tasks hold the dispatcher's await() until they finish, unless they return false.
     */
    @Override
    public boolean needWait() {
        return true;
    }

    @Override
    public List<Class<? extends AppStartTask>> getDependsTaskList() {
        return null;
    }
}
