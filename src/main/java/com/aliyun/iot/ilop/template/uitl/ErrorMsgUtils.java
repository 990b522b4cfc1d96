/*
 * Singleton holder for a shared error-message constant; the private constructor keeps INSTANCE as
 * the one instance.
 */
package com.aliyun.iot.ilop.template.uitl;

import org.jetbrains.annotations.NotNull;

public final class ErrorMsgUtils {
    @NotNull
    public static final ErrorMsgUtils INSTANCE = new ErrorMsgUtils();
    @NotNull
    public static final String SEND_ERROR = "操作发送失败";

    private ErrorMsgUtils() {
    }
}
