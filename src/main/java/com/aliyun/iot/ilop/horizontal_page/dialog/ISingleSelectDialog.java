/*
 * Contract for a one-value picker dialog: set the listener, show it and dismiss it.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog;

import org.jetbrains.annotations.NotNull;

public interface ISingleSelectDialog {
    void setSelectListener(@NotNull OnSingleSelectListener listener);

    void showDialog();

    void dismissDialog();
}
