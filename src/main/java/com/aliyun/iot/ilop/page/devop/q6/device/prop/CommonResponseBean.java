/*
 * A reply with a single T as data, with code, message and data as plain fields and no checks on
 * any of them.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.prop;

import java.io.Serializable;

/**
 * A panel-device answer: {"code":200,"data":...,"message":...} with the device's answer as data.
 */
public class CommonResponseBean<T> implements Serializable {
    private int code;
    private String message;
    /**
     * T is chosen by whoever reads the reply; unset data stays null.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
