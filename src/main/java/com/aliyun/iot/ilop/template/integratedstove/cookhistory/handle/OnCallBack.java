/*
 * Async result: success carries typed data, and fail carries a non-null message.
 */
package com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle;

import org.jetbrains.annotations.NotNull;

public interface OnCallBack<T> {
    void success(T data);

    void fail(@NotNull String msg);
}
