/*
 * Lighter display callback than OnBlackCenterShowChangeListener, taken by notifyShowState on both
 * proxies. Each side gets a run flag, display strings and a nullable multi-stage state.
 */
package com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle;

import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OnCenterShowChangeListener {

    void onLeftChange(boolean isRun, @NotNull String mode, @NotNull String title, @NotNull String tip, @NotNull String autoSwitch, @NotNull String actionBtn, @Nullable MultiStageStateProp stateProp);

    void onRightChange(boolean isRun, @NotNull String mode, @NotNull String title, @NotNull String tip, @NotNull String autoSwitch, @NotNull String actionBtn, @Nullable MultiStageStateProp stateProp);


    void onRightTempDown(boolean showRightTemp, @NotNull String rightTemp);
}
