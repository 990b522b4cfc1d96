package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * Envelope of the app API's replies: a status or returnCode of 200 means success, msg carries
 * the server's text and data the payload.
 */
public class ResultBean<T> implements Serializable {
    private int status;
    private int returnCode;
    private String msg;
    private T data;

    public ResultBean() {
    }

    public ResultBean(int status, String msg, T data) {
        this.status = status;
        this.returnCode = status;
        this.msg = msg;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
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

    /**
     * Success by either code, as the reply observers read it.
     */
    public boolean isSuccess() {
        return status == 200 || returnCode == 200;
    }

    @Override
    public String toString() {
        return "ResultBean{status=" + status + ", returnCode=" + returnCode + ", msg='" + msg + "', data=" + data + '}';
    }
}
