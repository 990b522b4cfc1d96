package com.tortelin.mylibrary.dev.diy;

import java.io.Serializable;

/**
 * Reply of the recipe host to a DIY change; data is "true" when it was done.
 */
public class DiyMenuRespond implements Serializable {
    private int code;
    private String msg;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
