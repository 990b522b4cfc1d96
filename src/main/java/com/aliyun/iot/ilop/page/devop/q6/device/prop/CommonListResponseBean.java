/*
 * A reply whose data is a list of T, with code, message and data as plain fields and no checks;
 * nothing here enforces that code is 200.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.prop;

import java.io.Serializable;
import java.util.List;

/**
 * A panel-device answer: {"code":200,"data":...,"message":...} with the device's answer, a list as data.
 */
public class CommonListResponseBean<T> implements Serializable {
    private int code;
    private String message;
    /**
     * Stays null when the reply has no data, so callers must check before iterating.
     */
    private List<T> data;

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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
