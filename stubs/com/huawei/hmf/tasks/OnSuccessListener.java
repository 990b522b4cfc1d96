package com.huawei.hmf.tasks;

/**
 * Stand-in for the Huawei HMS Core SDK (Account Kit / Health Kit), which no registry serves: told the result of a task.
 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
