/*
 * Checked exception that carries a numeric error code alongside the message and cause, so callers
 * can branch on the code.
 */
package com.mimemex.iot.retrofit.exception;

/**
 * 解析数据　错误处理
 */
public class ApiException extends Exception {
    private int code;

    public ApiException(String detailMessage, int errorCode, Throwable throwable) {
        super(detailMessage, throwable);
        this.code = errorCode;
    }

    public int getCode() {
        return code;
    }
}
