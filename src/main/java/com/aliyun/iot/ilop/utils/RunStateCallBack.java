/*
 * Callback contract for a run-state query: either a non-null list of bound-device run-state
 * entries, or a bare failure signal.
 */
package com.aliyun.iot.ilop.utils;

import com.aliyun.iot.ilop.homepage.data.BindDeviceRunStateInfoEntity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface RunStateCallBack {

    void onResult(@NotNull ArrayList<BindDeviceRunStateInfoEntity> info);

    void onFail();
}
