/*
 * Reports a check outcome: either onFail with an int error type and a non-null message, or
 * onSuccess.
 */
package com.aliyun.iot.ilop.template.dishwasher.handle;

import org.jetbrains.annotations.NotNull;

public interface OnCheckCallBack {

    void onFail(int errType, @NotNull String message);

    void onSuccess();
}
