/*
 * Holds one integer error code, defaulting to 0, with a getter and setter.
 */
package com.aliyun.iot.ilop.page.devop.e5z.device.bean;

public class ErrorValue {

    private int ErrorCode;

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int ErrorCode) {
        this.ErrorCode = ErrorCode;
    }
}
