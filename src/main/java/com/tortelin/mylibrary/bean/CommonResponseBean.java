package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * Reply envelope of the legacy recipe host: code, message and the payload.
 */
public class CommonResponseBean<T> implements Serializable {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
