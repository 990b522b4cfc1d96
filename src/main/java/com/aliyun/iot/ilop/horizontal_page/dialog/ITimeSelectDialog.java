/*
 * Contract for an hour-and-minute picker dialog with listener, show and dismiss calls.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog;

import org.jetbrains.annotations.NotNull;

public interface ITimeSelectDialog {
    void setTimeSelectListener(@NotNull OnTimeSelectListener listener);

    void showDialog();

    void dismissDialog();
}
