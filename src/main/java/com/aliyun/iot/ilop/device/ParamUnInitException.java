package com.aliyun.iot.ilop.device;

import org.jetbrains.annotations.Nullable;

/**
 * Checked exception, so every caller must catch or declare it.
 */
public final class ParamUnInitException extends Exception {
    public ParamUnInitException() {
        super();
    }

    public ParamUnInitException(@Nullable String s) {
        super(s);
    }

    public ParamUnInitException(@Nullable String s, @Nullable Throwable throwable) {
        super(s, throwable);
    }

    public ParamUnInitException(@Nullable Throwable throwable) {
        super(throwable);
    }

    /**
     * The two flags go straight to Exception as enableSuppression and writableStackTrace.
     */
    public ParamUnInitException(@Nullable String s, @Nullable Throwable throwable, boolean b, boolean b1) {
        super(s, throwable, b, b1);
    }
}
