/*
 * Delivers either a result of type T to success, or a non-null message to fail.
 */
package com.aliyun.iot.ilop.template.dishwasher.washhistory.handle;

import org.jetbrains.annotations.NotNull;

public interface OnCallBack<T> {

    void success(T bean);

    void fail(@NotNull String message);
}
