/*
 * Display callback for each box. It carries page type, countdown, mode image, mode, title, tip,
 * end-cooking and auto-switch text, and the action button label, all as non-null strings, plus a
 * nullable multi-stage state.
 */
package com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle;

import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OnBlackCenterShowChangeListener {

    void onLeftChange(@NotNull String pageType, @NotNull String countDown, @NotNull String modeImage, @NotNull String mode, @NotNull String title, @NotNull String tip,
                      @Nullable MultiStageStateProp stateProp, @NotNull String endCooking, @NotNull String autoSwitch, @NotNull String actionBtn);

    void onRightChange(@NotNull String pageType, @NotNull String countDown, @NotNull String modeImage, @NotNull String mode, @NotNull String title, @NotNull String tip,
                       @Nullable MultiStageStateProp stateProp, @NotNull String endCooking, @NotNull String autoSwitch, @NotNull String actionBtn);


    /**
     * Only the right side has a temperature callback, giving a show flag and the right temperature
     * as text.
     */
    void onRightTempDown(boolean showRightTemp, @NotNull String rightTemp);
}
