package com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog;

import org.jetbrains.annotations.NotNull;

/**
 * Hour, minute and period arrive as non-null strings, not numbers.
 */
public interface OnMultiAppointSelectListener {
    void onSelect(@NotNull String hour, @NotNull String minute, @NotNull String period);
}
