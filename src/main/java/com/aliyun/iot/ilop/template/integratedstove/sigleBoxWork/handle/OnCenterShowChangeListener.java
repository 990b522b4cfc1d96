/*
 * Receives center-display updates for a single box: five strings and an optional multi-stage
 * state, a flag for the work animation, and a signal to refresh waiting data.
 */
package com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle;

import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OnCenterShowChangeListener {

    /**
     * Only singleAppointIndex may be null.
     */
    void onChange(
            @NotNull String allRuntime,
            @NotNull String thisRunningTime,
            @NotNull String thisRunningName,
            @NotNull String singleAppointTime,
            @NotNull String singleAppointTimeDifferent,//多个预约的记录
            @Nullable MultiStageStateProp singleAppointIndex
    );

    //    显示工作的动画
    void showIsWorkState(boolean isRunning);

    void updateWaitingData();

}
