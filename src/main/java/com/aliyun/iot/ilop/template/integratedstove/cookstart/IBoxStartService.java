/*
 * Starts cooking on the left or right box of a stove by recipe, by a single mode with a
 * temperature, or by a multi-stage list. Each start takes a nullable OnDeviceActionListener for
 * its outcome, so callers may pass none.
 */
package com.aliyun.iot.ilop.template.integratedstove.cookstart;

import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity;
import com.aliyun.iot.ilop.utils.OnDeviceActionListener;
import com.tortelin.mylibrary.dev.CookBookInfoNew;
import com.tortelin.mylibrary.service.model.ModeEntity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IBoxStartService {
    boolean isSingleBox();

    void startLeftMenu(@NotNull CookBookInfoNew menuEntity, @Nullable OnDeviceActionListener listener);

    void startRightMenu(@NotNull CookBookInfoNew menuEntity, @Nullable OnDeviceActionListener listener);


    /**
     * Only the left variant takes a mode name; the right variant has no such parameter.
     */
    void startLeftMode(int mode, int temp, @NotNull String modelName, @NotNull ModeEntity modeEntity, @Nullable OnDeviceActionListener listener);

    void startRightMode(int mode, int temp, @NotNull ModeEntity modeEntity, @Nullable OnDeviceActionListener listener);

    void startLeftMultiMode(int mode, int temp, @NotNull ArrayList<MultiStageContentShowEntity> list, @Nullable OnDeviceActionListener listener);

    void startRightMultiMode(int mode, int temp, @NotNull ArrayList<MultiStageContentShowEntity> list, @Nullable OnDeviceActionListener listener);

}
