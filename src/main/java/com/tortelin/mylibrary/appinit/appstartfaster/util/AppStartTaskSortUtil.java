/*
 * Orders app-start tasks so that each one comes after every task it depends on, using a
 * queue-based topological sort over task classes. Besides returning the order, it fills the
 * caller's taskHashMap (class to instance) and dependenceMap (class to the classes that depend on
 * it), so the caller can use both after sorting. Duplicate task classes and dependency cycles both
 * end in a RuntimeException.
 */
package com.tortelin.mylibrary.appinit.appstartfaster.util;

import com.tortelin.mylibrary.appinit.appstartfaster.task.AppStartTask;
import com.tortelin.mylibrary.appinit.appstartfaster.util.model.TaskSortModel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;

public class AppStartTaskSortUtil {


    /**
     * 任务排序--> 拓扑排序
     *
     * @param startTasks
     */
    public static List<AppStartTask> getSortResult(List<AppStartTask> startTasks, HashMap<Class<? extends AppStartTask>, AppStartTask> taskHashMap, HashMap<Class<? extends AppStartTask>, List<Class<? extends AppStartTask>>> dependenceMap) {
        final List<AppStartTask> sortResult = new ArrayList<>();

        // 入度表
        HashMap<Class<? extends AppStartTask>, TaskSortModel> inDegreeMap = new HashMap<>();

        // 入度 =0 的任务的容器，用队列实现
        Deque<Class<? extends AppStartTask>> zeroDeque = new ArrayDeque<>();

        //  把需要初始化的任务转成 HashMap

        for (AppStartTask startTask : startTasks) {
            // Task identity is the concrete class, so two instances of one class count as a
            // duplicate.
            if (inDegreeMap.containsKey(startTask.getClass())) {
                throw new RuntimeException("任务重复了: " + startTask.getClass());
            }
            taskHashMap.put(startTask.getClass(), startTask);

            // 入度为依赖任务的个数，没有依赖时为 0
            inDegreeMap.put(startTask.getClass(), new TaskSortModel(startTask.getDependsTaskList() == null ? 0 : startTask.getDependsTaskList().size()));

            dependenceMap.put(startTask.getClass(), new ArrayList<Class<? extends AppStartTask>>());

            // 把没有前置依赖的任务取出来
            if (inDegreeMap.get(startTask.getClass()).getIn() == 0) {
                zeroDeque.offer(startTask.getClass());
            }
        }

        // 建立前置任务到依赖它的任务的映射表
        for (AppStartTask startTask : startTasks) {
            if (startTask.getDependsTaskList() != null) {
                for (Class<? extends AppStartTask> cls : startTask.getDependsTaskList()) {
                    // Reverses the edges: every class named as a dependency must itself be among
                    // startTasks, because its list is fetched from dependenceMap here.
                    dependenceMap.get(cls).add(startTask.getClass());
                }
            }
        }
        // 拓扑排序  入度为0 的开始
        while (!zeroDeque.isEmpty()) {
            // Example: A has no dependencies, B needs A, and C needs A and B, so the in-degrees
            // are 0, 1 and 2. Polling A drops B to 0 (queued) and C to 1, then B drops C to 0,
            // giving A, B, C.
            Class<? extends AppStartTask> startTask = zeroDeque.poll();
            sortResult.add(taskHashMap.get(startTask));

            for (Class<? extends AppStartTask> cls : dependenceMap.get(startTask)) {
                inDegreeMap.get(cls).setIn(inDegreeMap.get(cls).getIn() - 1);
                if (inDegreeMap.get(cls).getIn() == 0) {
                    zeroDeque.offer(cls);
                }
            }
        }

        // 排序失败，说明存在循环依赖
        if (sortResult.size() != startTasks.size()) {
            throw new RuntimeException("出现环了");
        }
        return sortResult;
    }
}
