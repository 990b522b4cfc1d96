package com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog;

import org.jetbrains.annotations.NotNull;

/**
 * Type label, hour and minute arrive as non-null strings, not numbers.
 */
public interface OnMultiAppointSelectListener {
    void onSelect(@NotNull String type, @NotNull String hour, @NotNull String minute);
}
