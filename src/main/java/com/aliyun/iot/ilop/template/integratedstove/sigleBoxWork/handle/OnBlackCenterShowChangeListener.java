/*
 * Receives center-display updates for a box: ten preformatted strings plus an optional multi-stage
 * state, a flag for the work animation, and a signal to refresh waiting data.
 */
package com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle;

import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OnBlackCenterShowChangeListener {

    /**
     * singleAppointIndex is the only argument that may be null; every string argument is non-null.
     */
    void onChange(
            @NotNull String allRuntime,
            @NotNull String thisRunningTime,
            @NotNull String thisRunningName,
            @NotNull String singleAppointTime,
            @NotNull String differentAllAppointTime,
            @NotNull String differentAllRunningDate,
            @Nullable MultiStageStateProp singleAppointIndex,
            @NotNull String SUB_ALL_APPOINT_TIME,
            @NotNull String differentCurAppointTime,
            @NotNull String differentCurRunningDate
    );

    //    显示工作的动画
    void showIsWorkState(boolean isRunning);

    void updateWaitingData();

}
