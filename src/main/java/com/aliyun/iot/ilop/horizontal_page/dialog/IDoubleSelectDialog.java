/*
 * Contract for a two-value picker dialog: register the listener, show it, then dismiss it.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog;

import org.jetbrains.annotations.NotNull;

public interface IDoubleSelectDialog {
    void setSelectListener(@NotNull OnDoubleSelectListener listener);

    void showDialog();

    void dismissDialog();
}
