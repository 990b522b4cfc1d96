/*
 * Listener that receives the chosen start and end times as strings.
 */
package com.aliyun.iot.ilop.mimemex.view;

import org.jetbrains.annotations.NotNull;

/**
 * 时间选择器，确定后的回调接口
 */
public interface OnTimePickListener {

    void onTimeSelected(@NotNull String startTime, @NotNull String endTime);

}
