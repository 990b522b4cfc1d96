/*
 * Holds integer fault constants in a non-instantiable holder exposing one shared instance.
 */
package com.aliyun.iot.ilop.device.constant.errorcode;

import org.jetbrains.annotations.NotNull;

public final class ErrorCodeConst {

    public static final @NotNull ErrorCodeConst INSTANCE = new ErrorCodeConst();

    private ErrorCodeConst() {
    }

    public static final int NONE_ERROR = 0;

    /**
     * 消除故障
     */

    public static final int ERROR_CLEAR = 0b11111;

}
