/*
 * Exposes a device error code as an int, with change updates as Integer values.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear;

import com.aliyun.iot.ilop.device.OnParamChangeListener;

import org.jetbrains.annotations.NotNull;

public interface IErrorCode {
    void setValueChangedListener(@NotNull OnParamChangeListener<Integer> listener);

    int getErrorCode();
}
