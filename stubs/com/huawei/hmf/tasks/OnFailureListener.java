package com.huawei.hmf.tasks;

/**
 * Stand-in for the Huawei HMS Core SDK (Account Kit / Health Kit), which no registry serves: told why a task failed.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
