/*
 * Contract for a wash start dialog: setData supplies the bean it shows, the listener is handed a
 * bean back, and show and dismiss control its visibility.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog;

import com.aliyun.iot.ilop.horizontal_page.washer.data.WashDataDialogBean;

import org.jetbrains.annotations.NotNull;

public interface IWashStartDialog {
    void setData(@NotNull WashDataDialogBean bean);

    void setSelectListener(@NotNull OnWashStartSelectListener listener);

    void showDialog();

    void dismissDialog();
}
