/*
 * Receives a mode selection, either as one cook-mode entity, or as an HxrFrozenEntity passed
 * together with an ordered list of cook-mode entities.
 */
package com.aliyun.iot.ilop.template.views;

import com.aliyun.iot.ilop.model.HxrCookModeEntity;
import com.aliyun.iot.ilop.model.HxrFrozenEntity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface OnModeSelectListener {
    public void onSelectMode(@NotNull HxrCookModeEntity entity);
    public void onSelectMultiModes(@NotNull HxrFrozenEntity totalModes, @NotNull ArrayList<HxrCookModeEntity> orderedModes);
}
