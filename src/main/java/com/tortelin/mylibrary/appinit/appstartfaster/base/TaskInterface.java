/*
 * Contract of an app-start task: the Executor for its asynchronous run, a thread priority, a wait
 * flag and the task classes it depends on.
 */
package com.tortelin.mylibrary.appinit.appstartfaster.base;

import android.os.Process;

import androidx.annotation.IntRange;

import com.tortelin.mylibrary.appinit.appstartfaster.task.AppStartTask;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * getDependsTaskList may return null, and AppStartTaskSortUtil then gives the task an in-degree of
 * zero.
 */
public interface TaskInterface {
    /**
     * 异步线程执行的 Executor 接口
     */
    Executor runOnExecutor();


    /**
     * 执行优先级
     */
    @IntRange(from = Process.THREAD_PRIORITY_FOREGROUND, to = Process.THREAD_PRIORITY_LOWEST)
    int priority();

    boolean needWait();


    /**
     * 当前任务依赖的任务，并不是所有的任务都有依赖关系
     */
    List<Class<? extends AppStartTask>> getDependsTaskList();
}
