/*
 * A final checked exception, so methods that throw it must declare it, and callers must catch or
 * rethrow it. Each of its five constructors passes its arguments unchanged to the matching
 * Exception constructor.
 */
package com.aliyun.iot.ilop.device;

import org.jetbrains.annotations.Nullable;

public final class ParamUnInitException extends Exception {
    public ParamUnInitException() {
        super();
    }

    public ParamUnInitException(@Nullable String message) {
        super(message);
    }

    public ParamUnInitException(@Nullable String message, @Nullable Throwable throwable) {
        super(message, throwable);
    }

    public ParamUnInitException(@Nullable Throwable throwable) {
        super(throwable);
    }

    public ParamUnInitException(@Nullable String message, @Nullable Throwable throwable, boolean enableSuppression, boolean writableStackTrace) {
        super(message, throwable, enableSuppression, writableStackTrace);
    }
}
