/*
 * Has the same shape as the change listener: a non-null key plus a value typed by T.
 */
package com.aliyun.iot.ilop.device;

import org.jetbrains.annotations.NotNull;

public interface OnParamUploadListener<T>  {
    void onUpload(@NotNull String key, T value);
}
