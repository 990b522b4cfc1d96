/*
 * Passed to initStoveShow; it gives each side's show flag and temperature, already as text.
 */
package com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle;

import org.jetbrains.annotations.NotNull;

public interface OnStoveTempInitListener {
    void onStoveShowInit(boolean isLeftShow, boolean isRightShow, @NotNull String leftTemp, @NotNull String rightTemp);
}
