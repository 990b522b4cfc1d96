/*
 * Callback handed a non-null wash data bean when a selection is made.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog;

import com.aliyun.iot.ilop.horizontal_page.washer.data.WashDataDialogBean;

import org.jetbrains.annotations.NotNull;

public interface OnWashStartSelectListener {
    void onSelect(@NotNull WashDataDialogBean bean);
}
